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
}
