/*
 * A flow type that can be asked for a variant built with a new context, capacity and overflow
 * setting.
 */
package flow;

public interface FusibleFlow extends g2.d_2
{
    g2.d_2 fuse(final m1.k_2 context, final int capacity, final f2.a_2 overflow);
}
