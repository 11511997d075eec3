package com.brivatia.desktop;

/**
 * These are ids of raw resources, which the names suggest are shader sources.
 */
public final class R$raw {
    /**
     * Open one with Resources.openRawResource to read its content.
     */
    public static int fragment_display = 2131689478;
    public static int fragment_invert_color = 2131689479;
    public static int fragment_mediacodec = 2131689480;
    public static int fragment_yuv = 2131689481;
    public static int vertex_display = 2131689493;
    public static int vertex_shader = 2131689494;

    private R$raw() {
    }
}
