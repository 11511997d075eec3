package com.brivatia.sunlogin.manager.bean;


/**
 * One pointer of a touch event in view pixels (MultiFingerEvent). eventId is the pointer id; state
 * is MotionEvent's ACTION_DOWN (0), ACTION_UP (1) or ACTION_MOVE (2) for that pointer.
 */
public class PointItem {
    private float x;
    private float y;
    private int eventId;
    private int state;

    public PointItem() {
    }

    public PointItem(float x, float y, int eventId, int state) {
        this.x = x;
        this.y = y;
        this.eventId = eventId;
        this.state = state;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }


    @Override
    public String toString() {
        return "PointItem{" + "x=" + x + ", " + "y=" + y + ", " + "eventId=" + eventId + ", " + "state=" + state + "}";
    }
}
