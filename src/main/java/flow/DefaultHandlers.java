/*
 * Exposes n_2.a as a static handler after passing it to v_2.h with 3.
 */
package flow;

import j1.v_2;

public abstract class DefaultHandlers
{
    public static final v1.e_2 handler;

    static {
        final n_2 function = n_2.a;
        v_2.h(3, function);
        handler = function;
    }
}
