/*
 * A cancellation exception that carries the collector it belongs to and skips stack-trace capture,
 * using a fixed message.
 */
package flow;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException
{
    /**
     * Transient, so the collector is left out if the exception is serialized.
     */
    public final transient g2.e_2 collector;

    public AbortFlowException(final g2.e_2 collector) {
        super("Flow was aborted, no more elements needed");
        this.collector = collector;
    }

    // no stack trace is captured for this exception
    @Override
    public final Throwable fillInStackTrace() {
        // Sets an empty trace and returns without calling super.
        this.setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
