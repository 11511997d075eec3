/*
 * A shared collector whose emit drops every value and returns unit at once.
 */
package flow;

import i1.w_2;

public final class EmptyCollector implements g2.e_2
{
    public static final EmptyCollector INSTANCE;

    static {
        INSTANCE = new EmptyCollector();
    }

    @Override
    public final Object emit(final Object o, final m1.g_2 continuation) {
        return w_2.a;
    }
}
