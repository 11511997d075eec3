/*
 * A shared continuation whose context is m1.l_2.a and which ignores any result given to
 * resumeWith.
 */
package flow;

public final class EmptyContinuation implements m1.g_2
{
    public static final EmptyContinuation INSTANCE;

    static {
        INSTANCE = new EmptyContinuation();
    }

    @Override
    public final m1.k_2 getContext() {
        return m1.l_2.a;
    }

    @Override
    public final void resumeWith(final Object o) {
    }
}
