// Replaces the vendor platform's zoom-window state: windowType 1 is a zoom window.
package com.oplus.zoomwindow;

public class OplusZoomWindowInfo {
    public int windowType;
}
