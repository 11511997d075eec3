package com.briberen.sysapi;

/**
 * Resource ids of this library package, merged from the decompiled top-level R$x fragments into
 * nested classes so that Java reaches them as R.raw, R.drawable, ... Ids match the app's table.
 */
public final class R {
    private R() {
    }

    /**
     * Holds a resource id, not the string text; resolve it through Resources.
     */
    public static final class string {
        public static int app_name = 2131755037;

        /**
         * The private constructor keeps this holder from being instantiated.
         */
        private string() {
        }
    }
}
