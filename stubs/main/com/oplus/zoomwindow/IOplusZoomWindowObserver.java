// Replaces the vendor platform's zoom-window observer interface (no registry serves it): the
// zoom-window service calls it when a zoom window shows, hides or dies.
package com.oplus.zoomwindow;

public interface IOplusZoomWindowObserver {
    void onZoomWindowShow(OplusZoomWindowInfo info);

    void onZoomWindowHide(OplusZoomWindowInfo info);

    void onZoomWindowDied(String name);

    void onInputMethodChanged(boolean show);

    abstract class Stub implements IOplusZoomWindowObserver {
    }
}
