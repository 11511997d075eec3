/*
 * Builds the semicolon-separated encoder parameter strings passed to setCompressionParam. Each
 * static factory fixes a layer, an encoder and a pixel format, written as enum ordinals, plus an
 * optional mode, then formats them with Locale.US so the digits stay ASCII. Example: generateSpeed
 * gives "layer=1;encoding=1;format=0;mode=4".
 */
package com.brivatia.sunlogin.plugin.remotedesktop;

import java.util.Locale;

public class CompressionModeParam {
    private int encoding;
    private int format;
    private int layer;
    private int mode;

    /**
     * Ordinals are written into the parameter string, so reordering constants changes what the
     * native side receives.
     */
    public enum Format {
        FMT_I400,
        FMT_I420,
        FMT_I444,
        FMT_MAX
    }

    /**
     * Ordinal positions matter here too: VP8 is 1, VP9 is 2, H264 is 3 and VPX_H265 is 5.
     */
    public enum EncodeType {
        INVALID,
        VP8,
        VP9,
        H264,
        RAPID_ENC,
        VPX_H265,
        H264_ENC,
        H265_ENC,
        ENCODE_MAX
    }

    private CompressionModeParam(int layer, int encoding, int format, int mode) {
        this.layer = layer;
        this.encoding = encoding;
        this.format = format;
        this.mode = mode;
    }

    /**
     * Leaves mode at 0, so the generated string omits the mode field.
     */
    private CompressionModeParam(int layer, int encoding, int format) {
        this.layer = layer;
        this.encoding = encoding;
        this.format = format;
    }

    /**
     * A mode is written only for 1 to 5. Without it the string ends with a semicolon; with it
     * there is none, as in "layer=1;encoding=3;format=1;mode=5" from generateHD.
     */
    private String generateParam() {
        if (this.mode < 1 || this.mode > 5) {
            return String.format(Locale.US, "layer=%d;encoding=%d;format=%d;", this.layer, this.encoding, this.format);
        }
        return String.format(Locale.US, "layer=%d;encoding=%d;format=%d;mode=%d", this.layer, this.encoding, this.format, this.mode);
    }

    public static String generateSpeed() {
        return new CompressionModeParam(1, EncodeType.VP8.ordinal(), Format.FMT_I400.ordinal(), 4).generateParam();
    }

    public static String generateVP9Speed() {
        return new CompressionModeParam(1, EncodeType.VP9.ordinal(), Format.FMT_I400.ordinal(), 4).generateParam();
    }

    public static String generateEntertainment() {
        return new CompressionModeParam(1, EncodeType.H264.ordinal(), Format.FMT_I420.ordinal(), 1).generateParam();
    }

    public static String generateHD() {
        return new CompressionModeParam(1, EncodeType.H264.ordinal(), Format.FMT_I420.ordinal(), 5).generateParam();
    }

    public static String generateH265Entertainment() {
        return new CompressionModeParam(1, EncodeType.VPX_H265.ordinal(), Format.FMT_I420.ordinal()).generateParam();
    }

    public static String generateRealMode() {
        return new CompressionModeParam(1, EncodeType.VP9.ordinal(), Format.FMT_I444.ordinal(), 3).generateParam();
    }

    public static String generateBalance() {
        return new CompressionModeParam(1, EncodeType.VP8.ordinal(), Format.FMT_I420.ordinal()).generateParam();
    }

    public static String generateNewHD() {
        return new CompressionModeParam(1, EncodeType.VP9.ordinal(), Format.FMT_I420.ordinal()).generateParam();
    }

    @Override
    public String toString() {
        // Omits mode, so two parameters that differ only in mode print the same.
        return "CompressionModeParam{layer=" + this.layer + ", encoding=" + this.encoding + ", format=" + this.format + '}';
    }
}
