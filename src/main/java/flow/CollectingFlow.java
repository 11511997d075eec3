/*
 * A flow that collects an upstream flow, with context, capacity and overflow settings kept by its
 * superclass. collect takes a direct path when capacity is -3. If merging the stored context into
 * the caller's context changes nothing, upstream is collected in place. If only the r0.b.e entries
 * match, j1.t_2.i0 collects upstream in the merged context, with the collector wrapped so it
 * returns to its own context. Any other case goes to the superclass. b sends upstream values into
 * a channel, and c copies the flow with new settings.
 */
package flow;

import d2.a0_2;
import d2.v_2;

import i1.w_2;

public final class CollectingFlow extends f_2
{
    public final g2.d_2 upstream;

    public CollectingFlow(final g2.d_2 upstream, final m1.k_2 context, final int capacity, final f2.a_2 overflow) {
        super(context, capacity, overflow);
        this.upstream = upstream;
    }

    // bits 2, 4 and 8 of defaultMask select the default context, capacity and overflow
    public CollectingFlow(final g2.d_2 upstream, final v_2 dispatcher, final int capacity, final f2.a_2 overflow, final int defaultMask) {
        this(upstream,
                (defaultMask & 0x2) != 0x0 ? m1.l_2.a : dispatcher,
                (defaultMask & 0x4) != 0x0 ? -3 : capacity,
                (defaultMask & 0x8) != 0x0 ? f2.a_2.SUSPEND : overflow);
    }

    @Override
    public final Object b(final f2.q_2 channel, final m1.g_2 continuation) {
        // Each upstream value goes to the channel through the wrapper; COROUTINE_SUSPENDED is
        // passed back and any other result becomes unit.
        final CollectorWrapper wrapper = new CollectorWrapper(channel);
        Object collect = this.upstream.collect(wrapper, continuation);
        final n1.a_2 coroutineSuspended = n1.a_2.COROUTINE_SUSPENDED;
        final Object unit = w_2.a;
        if (collect != coroutineSuspended) {
            collect = unit;
        }
        return collect == coroutineSuspended ? collect : unit;
    }

    @Override
    public final f_2 c(final m1.k_2 context, final int capacity, final f2.a_2 overflow) {
        return new CollectingFlow(this.upstream, context, capacity, overflow);
    }

    @Override
    public final Object collect(final g2.e_2 collector, final m1.g_2 continuation) {
        final Object unit = w_2.a;
        // -3 is the capacity that bit 0x4 of the second constructor picks.
        if (this.b_2 == -3) {
            final m1.k_2 context = continuation.getContext();
            final m1.k_2 context2 = this.a;
            m1.k_2 newContext;
            // When the fold over the stored context yields false, the stored context is simply
            // added to the caller's; otherwise j1.v_2.F merges the two.
            if (!(boolean)context2.fold(false, m1.d_2.h)) {
                newContext = context.plus(context2);
            }
            else {
                newContext = j1.v_2.F(context, context2, false);
            }
            // An unchanged context needs no switch, so upstream emits straight to the collector.
            if (j1.t_2.c(newContext, context)) {
                final Object collect = this.upstream.collect(collector, continuation);
                if (collect == n1.a_2.COROUTINE_SUSPENDED) {
                    return collect;
                }
                return unit;
            }
            else {
                final r0.b key = r0.b.e;
                if (j1.t_2.c(newContext.get(key), context.get(key))) {
                    final m1.k_2 context3 = continuation.getContext();
                    // Collectors that are already wrappers or the empty collector pass through;
                    // any other collector is wrapped so its emits run in context3.
                    final g2.e_2 target = !(collector instanceof CollectorWrapper || collector instanceof EmptyCollector)
                            ? new ContextPreservingCollector(collector, context3)
                            : collector;
                    final g_2 block = new g_2(this, null);
                    final Object result = j1.t_2.i0(newContext, target, a0_2.A(newContext), block, continuation);
                    if (result == n1.a_2.COROUTINE_SUSPENDED) {
                        return result;
                    }
                    return unit;
                }
            }
        }
        // Covers capacities other than -3 and merged contexts whose r0.b.e entry differs.
        final Object collect2 = super.collect(collector, continuation);
        if (collect2 != n1.a_2.COROUTINE_SUSPENDED) {
            return unit;
        }
        return collect2;
    }

    /**
     * Produces the upstream's text, then " -> ", then the superclass's text.
     */
    public final String describe() {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.upstream);
        sb.append(" -> ");
        sb.append(super.toString());
        return sb.toString();
    }

    @Override
    public final String toString() {
        return this.describe();
    }
}
