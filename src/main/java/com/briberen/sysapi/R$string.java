package com.briberen.sysapi;

/**
 * Holds a resource id, not the string text; resolve it through Resources.
 */
public final class R$string {
    public static int app_name = 2131755037;

    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private R$string() {
    }
}
