package com.brivatia.sunlogin.manager.bean;


/**
 * One finger of a multi-touch event in remote-desktop pixels, read by the engine
 * (RemoteDesktopJni.nativeSendMultiTouch). state is the PointItem state (0 down, 1 up, 2 move).
 */
public class MultiTouchItem {
    private int x;
    private int y;
    private int id;
    private int state;

    public MultiTouchItem() {
    }

    public MultiTouchItem(int x, int y, int id, int state) {
        this.x = x;
        this.y = y;
        this.id = id;
        this.state = state;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }


    @Override
    public String toString() {
        return "MultiTouchItem{" + "x=" + x + ", " + "y=" + y + ", " + "id=" + id + ", " + "state=" + state + "}";
    }
}
