package com.oplus.flexiblewindow;

import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor flexible-window manager: a stock host has no pocket-studio regions, so
 * the task regions (by task id) stay empty unless put in.
 */
public final class FlexibleWindowManager {
    private static final FlexibleWindowManager INSTANCE = new FlexibleWindowManager();

    private final Map<Integer, Rect> regions = new HashMap<>();

    private FlexibleWindowManager() {
    }

    public static FlexibleWindowManager getInstance() {
        return INSTANCE;
    }

    public Map<Integer, Rect> getPocketStudioTaskRegion(int displayId) {
        return regions;
    }
}
