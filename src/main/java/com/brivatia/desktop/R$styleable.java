package com.brivatia.desktop;

public final class R$styleable {
    /**
     * The array holds R$attr.intercept_chinese, so it matches that attribute.
     */
    public static int[] GlSurfaceMaskLayer = {2130969782};
    /**
     * This is an index into GlSurfaceMaskLayer, not an id; index 0 is its only entry.
     */
    public static int GlSurfaceMaskLayer_intercept_chinese = 0;

    private R$styleable() {
    }
}
