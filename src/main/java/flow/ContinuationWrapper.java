/*
 * A continuation that reports its own context while passing each resumption to the wrapped
 * continuation.
 */
package flow;

public final class ContinuationWrapper implements m1.g_2, o1.d_2
{
    public final m1.g_2 continuation;
    public final m1.k_2 context;

    public ContinuationWrapper(final m1.k_2 context, final m1.g_2 continuation) {
        this.continuation = continuation;
        this.context = context;
    }

    @Override
    public final o1.d_2 getCallerFrame() {
        final m1.g_2 continuation = this.continuation;
        o1.d_2 frame;
        // A caller frame exists only when the wrapped continuation is also a frame; otherwise this
        // returns null.
        if (continuation instanceof o1.d_2) {
            frame = (o1.d_2)continuation;
        }
        else {
            frame = null;
        }
        return frame;
    }

    @Override
    public final m1.k_2 getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(final Object o) {
        this.continuation.resumeWith(o);
    }
}
