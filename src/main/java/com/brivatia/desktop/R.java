package com.brivatia.desktop;

/**
 * Resource ids of this library package, merged from the decompiled top-level R$x fragments into
 * nested classes so that Java reaches them as R.raw, R.drawable, ... Ids match the app's table.
 */
public final class R {
    private R() {
    }

    /**
     * The field is a resource id; it is public and non-final, so it can be reassigned.
     */
    public static final class attr {
        /**
         * This same value is the only entry in styleable.GlSurfaceMaskLayer.
         */
        public static int intercept_chinese = 2130969782;

        private attr() {
        }
    }

    /**
     * Each field is the resource id of a boolean, not the flag itself. Read the value with
     * Resources.getBoolean.
     */
    public static final class bool {
        /**
         * The ids run one apart in declaration order, from CMD at 2131034128 up to upgrade_service at
         * 2131034145.
         */
        public static int package_CMD = 2131034128;
        public static int package_SSH = 2131034129;
        public static int package_accept_push = 2131034130;
        public static int package_add_host = 2131034131;
        public static int package_camera = 2131034132;
        public static int package_desktopControl = 2131034133;
        public static int package_desktopView = 2131034134;
        public static int package_fun_pop_add_smart_device = 2131034135;
        public static int package_isSpecialPackage = 2131034136;
        public static int package_is_https = 2131034137;
        public static int package_is_ssl = 2131034138;
        public static int package_localNetworkScan = 2131034139;
        public static int package_mobile_projection = 2131034140;
        public static int package_remoteAssist = 2131034141;
        public static int package_remoteFile = 2131034142;
        public static int package_remoteRestart = 2131034143;
        public static int package_remoteShutdown = 2131034144;
        public static int package_upgrade_service = 2131034145;

        private bool() {
        }
    }

    /**
     * These are drawable resource ids, kept exactly as the names are spelled.
     */
    public static final class drawable {
        /**
         * The fields are public and non-final, so any caller can reassign them.
         */
        public static int cursor_dragging = 2131231578;
        public static int cursor_mornal = 2131231579;
        public static int cursor_right_click = 2131231580;

        private drawable() {
        }
    }

    /**
     * These are ids of raw resources, which the names suggest are shader sources.
     */
    public static final class raw {
        /**
         * Open one with Resources.openRawResource to read its content.
         */
        public static int fragment_display = 2131689478;
        public static int fragment_invert_color = 2131689479;
        public static int fragment_mediacodec = 2131689480;
        public static int fragment_yuv = 2131689481;
        public static int vertex_display = 2131689493;
        public static int vertex_shader = 2131689494;

        private raw() {
        }
    }

    /**
     * Each field is a string resource id; the text itself comes from Resources.getString.
     */
    public static final class string {
        public static int customizeid = 2131755112;
        public static int package_single_account_login = 2131755262;
        public static int privatization_domain = 2131755280;

        private string() {
        }
    }

    public static final class styleable {
        /**
         * The array holds attr.intercept_chinese, so it matches that attribute.
         */
        public static int[] GlSurfaceMaskLayer = {2130969782};
        /**
         * This is an index into GlSurfaceMaskLayer, not an id; index 0 is its only entry.
         */
        public static int GlSurfaceMaskLayer_intercept_chinese = 0;

        private styleable() {
        }
    }
}
