// Replaces the vendor platform's split-screen service (no registry serves it): a host without vendor split screen.
package com.oplus.splitscreen;

import com.oplus.app.OplusSplitScreenObserver;

public class OplusSplitScreenManager {
    private static final OplusSplitScreenManager INSTANCE = new OplusSplitScreenManager();

    public static OplusSplitScreenManager getInstance() {
        return INSTANCE;
    }

    public boolean isInSplitScreenMode() {
        return false;
    }

    /** Split-state changes: a host without vendor split screen has none to report. */
    public void registerSplitScreenObserver(OplusSplitScreenObserver observer) {
    }

    public void unregisterSplitScreenObserver(OplusSplitScreenObserver observer) {
    }
}
