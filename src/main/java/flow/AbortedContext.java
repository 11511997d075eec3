/*
 * Wraps a context together with an exception; every lookup, fold and combination behaves exactly
 * like the wrapped context.
 */
package flow;

// Delegates every operation to the wrapped context and keeps the given exception beside it.
public final class AbortedContext implements m1.k_2
{
    public final m1.k_2 context;
    /**
     * None of the four methods reads this field; it is only kept for callers that read it
     * directly.
     */
    public final Throwable exception;

    public AbortedContext(final m1.k_2 context, final Throwable exception) {
        this.exception = exception;
        this.context = context;
    }

    @Override
    public final Object fold(final Object initial, final v1.d_2 operation) {
        return this.context.fold(initial, operation);
    }

    @Override
    public final m1.i_2 get(final m1.j_2 key) {
        return this.context.get(key);
    }

    @Override
    public final m1.k_2 minusKey(final m1.j_2 key) {
        return this.context.minusKey(key);
    }

    @Override
    public final m1.k_2 plus(final m1.k_2 other) {
        // Returns the wrapped context's result, so the sum is no longer an AbortedContext.
        return this.context.plus(other);
    }
}
