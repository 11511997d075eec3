/*
 * Holds a display's color value, width and height. The private jni setters only forward to the
 * public setters, so both paths update the same fields.
 */
package com.brivatia.sunlogin.plugin.remotedesktop;

public class DSPSetting {
    private int mColor;
    private int mHeight;
    private int mWidth;

    private void jniSetColor(int color) {
        setColor(color);
    }

    private void jniSetHeight(int height) {
        setHeight(height);
    }

    private void jniSetWidth(int width) {
        setWidth(width);
    }

    public int getColor() {
        return this.mColor;
    }

    public int getHeight() {
        return this.mHeight;
    }

    /**
     * Computed in int on each call: 1920 by 1080 gives 2073600; width and height of 0, the
     * defaults, give 0.
     */
    public int getPixels() {
        return this.mWidth * this.mHeight;
    }

    public int getWidth() {
        return this.mWidth;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }
}
