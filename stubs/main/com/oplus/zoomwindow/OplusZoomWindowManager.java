// Replaces the vendor platform's zoom-window service (no registry serves it): a host without zoom windows (type 0).
package com.oplus.zoomwindow;

public class OplusZoomWindowManager {
    private static final OplusZoomWindowManager INSTANCE = new OplusZoomWindowManager();

    public static OplusZoomWindowManager getInstance() {
        return INSTANCE;
    }

    public OplusZoomWindowInfo getCurrentZoomWindowState() {
        return new OplusZoomWindowInfo();
    }

    /** Zoom-window changes: a host without zoom windows has none to report. */
    public void registerZoomWindowObserver(IOplusZoomWindowObserver observer) {
    }

    public void unregisterZoomWindowObserver(IOplusZoomWindowObserver observer) {
    }
}
