// Replaces the vendor platform's split-screen service (no registry serves it): a host without vendor split screen.
package com.oplus.splitscreen;

public class OplusSplitScreenManager {
    private static final OplusSplitScreenManager INSTANCE = new OplusSplitScreenManager();

    public static OplusSplitScreenManager getInstance() {
        return INSTANCE;
    }

    public boolean isInSplitScreenMode() {
        return false;
    }
}
