package android.os;

/** Stand-in for the vendor framework's key-event manager: a stock host has no Mac key layout. */
public final class OplusKeyEventManager {
    private static final OplusKeyEventManager INSTANCE = new OplusKeyEventManager();

    private OplusKeyEventManager() {
    }

    public static OplusKeyEventManager getInstance() {
        return INSTANCE;
    }

    public boolean isMacLayoutForHima() {
        return false;
    }

    public interface OnKeyEventObserver {
        void onKeyEvent(android.view.KeyEvent event);
    }

    /**
     * Taking the hardware keyboard's keys before the system: a stock host offers no interceptor, so
     * the keys keep reaching the focused window (the activity's own key handling).
     */
    public boolean registerKeyEventInterceptor(android.content.Context context, String name,
            OnKeyEventObserver observer, android.util.ArrayMap<Integer, Integer> keys) {
        return false;
    }

    public boolean unregisterKeyEventInterceptor(android.content.Context context, String name,
            OnKeyEventObserver observer) {
        return false;
    }
}
