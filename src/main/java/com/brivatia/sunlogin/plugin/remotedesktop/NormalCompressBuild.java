/*
 * Holds three integer compression settings. Each setter stores its value and returns the same
 * object, so calls can be chained in any order. A field that is never set reads back as 0, and no
 * setter checks its range.
 */
package com.brivatia.sunlogin.plugin.remotedesktop;

/** Compression settings sent with RemoteDesktopJni.nativeSetCompression(format, quality, flag). */
public class NormalCompressBuild {
    private int flag;
    private int format;
    private int quality;

    public NormalCompressBuild setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public NormalCompressBuild setFormat(int format) {
        this.format = format;
        return this;
    }

    public NormalCompressBuild setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public int getFlag() {
        return flag;
    }

    public int getFormat() {
        return format;
    }

    public int getQuality() {
        return quality;
    }
}
