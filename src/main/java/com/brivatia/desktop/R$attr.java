package com.brivatia.desktop;

/**
 * The field is a resource id; it is public and non-final, so it can be reassigned.
 */
public final class R$attr {
    /**
     * This same value is the only entry in R$styleable.GlSurfaceMaskLayer.
     */
    public static int intercept_chinese = 2130969782;

    private R$attr() {
    }
}
