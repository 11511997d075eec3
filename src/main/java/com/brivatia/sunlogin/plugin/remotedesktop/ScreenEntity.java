/*
 * Holds one screen's index, name, width, height and primary mark. The empty constructor leaves the
 * numbers at 0, the name null and primary false, so the fields can be set one by one afterwards.
 * The five-argument constructor fills every field at once in that order. None of the setters
 * checks its value.
 */
package com.brivatia.sunlogin.plugin.remotedesktop;


/**
 * One screen of the remote PC, filled by the engine into the array of RemoteDesktopJni.nativeEnumScreen.
 */
public class ScreenEntity {
    private int index;
    private String name;
    private int width;
    private int height;
    private boolean primary;

    public ScreenEntity() {
    }

    public ScreenEntity(int index, String name, int width, int height, boolean primary) {
        this.index = index;
        this.name = name;
        this.width = width;
        this.height = height;
        this.primary = primary;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }


    @Override
    public String toString() {
        // Joins the fields in declaration order and prints a null name as the text null, e.g.
        // ScreenEntity{index=0, name=null, width=1920, height=1080, primary=true}.
        return "ScreenEntity{" + "index=" + index + ", " + "name=" + name + ", " + "width=" + width + ", " + "height=" + height + ", " + "primary=" + primary + "}";
    }
}
