/*
 * Holds a user's name, session string and integer state. They are filled either field by field
 * after the empty constructor or all at once by the three-argument one.
 */
package com.brivatia.sunlogin.plugin.remotedesktop;


/**
 * One user session of the remote PC (RemoteDesktopJni.nativeEnumUsers).
 */
public class UserItem {
    private String name;
    private String session;
    private int state;

    public UserItem() {
    }

    public UserItem(String name, String session, int state) {
        this.name = name;
        this.session = session;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }


    @Override
    public String toString() {
        // Null fields print as the text null, e.g. UserItem{name=null, session=null, state=0} for
        // an item built empty.
        return "UserItem{" + "name=" + name + ", " + "session=" + session + ", " + "state=" + state + "}";
    }
}
