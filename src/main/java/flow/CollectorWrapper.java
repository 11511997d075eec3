/*
 * Turns emit calls into calls to j on the held object, reporting any result other than
 * COROUTINE_SUSPENDED as unit.
 */
package flow;

import i1.w_2;

public final class CollectorWrapper implements g2.e_2
{
    public final f2.s_2 flowCollector;

    public CollectorWrapper(final f2.s_2 flowCollector) {
        this.flowCollector = flowCollector;
    }

    @Override
    public final Object emit(final Object value, final m1.g_2 continuation) {
        final Object result = this.flowCollector.j(value, continuation);
        if (result == n1.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return w_2.a;
    }
}
