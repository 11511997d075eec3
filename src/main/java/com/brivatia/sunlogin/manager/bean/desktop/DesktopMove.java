/*
 * Mutable record of one desktop move: a delta, a location and a flag for stopping the move. It
 * does no checks or arithmetic, so callers decide how the fields relate to each other.
 */
package com.brivatia.sunlogin.manager.bean.desktop;

public class DesktopMove {
    private int dx;
    private int dy;
    private int locationX;
    private int locationY;
    /**
     * Defaults to false until a caller sets it.
     */
    private boolean stopMoveDesktop;

    public int getDx() {
        return dx;
    }

    public int getDy() {
        return dy;
    }

    public int getLocationX() {
        return locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public boolean isStopMoveDesktop() {
        return stopMoveDesktop;
    }

    public void setDx(int dx) {
        this.dx = dx;
    }

    public void setDy(int dy) {
        this.dy = dy;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }

    public void setStopMoveDesktop(boolean stopMoveDesktop) {
        this.stopMoveDesktop = stopMoveDesktop;
    }

    @Override
    public String toString() {
        // Prints every field, so a log line shows the whole move.
        return "DesktopMove{" +
                "dx=" + dx +
                ", dy=" + dy +
                ", locationX=" + locationX +
                ", locationY=" + locationY +
                ", stopMoveDesktop=" + stopMoveDesktop +
                '}';
    }
}
