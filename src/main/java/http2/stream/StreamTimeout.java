/*
 * Read timeout for one HTTP/2 stream, built on okio's AsyncTimeout. When it fires, timedOut
 * cancels the stream and may schedule a ping on the connection, counted in the connection's
 * degraded ping fields. throwIfTimedOut is called when leaving a timed section and turns a fired
 * timeout into a SocketTimeoutException.
 */
package http2.stream;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okio.AsyncTimeout;
import unnamed.ErrorLogger;
import tasks.PingTask;
import tasks.TaskRunner;

public final class StreamTimeout extends AsyncTimeout {
    public final Http2Stream stream;

    public StreamTimeout(Http2Stream http2Stream) {
        this.stream = http2Stream;
    }

    /**
     * Builds a SocketTimeoutException with message "timeout", chaining the cause when one is
     * given.
     */
    @Override // okio.AsyncTimeout
    public final IOException newTimeoutException(IOException cause) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        if (cause != null) {
            socketTimeoutException.initCause(cause);
        }
        return socketTimeoutException;
    }

    @Override // okio.AsyncTimeout
    public final void timedOut() {
        // The stream is closed with CANCEL before any ping decision is made.
        this.stream.closeLater(ErrorCode.CANCEL);
        Http2Connection http2Connection = this.stream.connection;
        boolean sendPing;
        synchronized (http2Connection) {
            long pongsReceived = http2Connection.degradedPongsReceived;
            long pingsSent = http2Connection.degradedPingsSent;
            // A new ping is sent only when every earlier one was answered: with 3 pongs and 3
            // pings the count becomes 4, and another timeout before the next pong sends nothing.
            // The next ping time is set one second (1,000,000,000 ns) ahead.
            if (pongsReceived >= pingsSent) {
                http2Connection.degradedPingsSent = pingsSent + 1;
                http2Connection.nextDegradedPingAtNanos = System.nanoTime() + 1000000000;
                sendPing = true;
            } else {
                sendPing = false;
            }
        }
        // The ping task is scheduled outside the connection lock with no delay and is named after
        // the connection plus " ping".
        if (sendPing) {
            TaskRunner taskRunner = http2Connection.taskRunner;
            String pingName = ErrorLogger.concat(new StringBuilder(), http2Connection.connectionName, " ping");
            taskRunner.schedule(new PingTask(http2Connection, pingName, 2), 0L);
        }
    }

    public final void throwIfTimedOut() {
        try {
            // exit reports whether the timeout fired while it was entered; the exception is thrown
            // only in that case.
            if (exit()) {
                throw newTimeoutException(null);
            }
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
