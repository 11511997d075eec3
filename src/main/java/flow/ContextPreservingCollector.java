/*
 * Runs each emit through j1.t_2.i0 with a fixed context and the state captured from it at
 * construction. Results reduce to COROUTINE_SUSPENDED or unit.
 */
package flow;

import d2.a0_2;

import i1.w_2;

public final class ContextPreservingCollector implements g2.e_2
{
    public final s_2 collectBlock;
    public final m1.k_2 context;
    public final Object contextState;

    public ContextPreservingCollector(final g2.e_2 collector, final m1.k_2 context) {
        this.context = context;
        // Captured once and reused for every emit.
        this.contextState = a0_2.A(context);
        this.collectBlock = new s_2(collector, null);
    }

    @Override
    public final Object emit(final Object o, final m1.g_2 continuation) {
        final Object result = j1.t_2.i0(this.context, o, this.contextState, this.collectBlock, continuation);
        if (result == n1.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return w_2.a;
    }
}
