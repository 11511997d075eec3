/*
 * Mutable pair of strings for a shortcut: a meta-state and a key value to be matched. Both can be
 * set through a constructor or the setters, and the no-argument constructor leaves both null.
 */
package com.brivatia.sunlogin.manager.bean;

public class ShortcutBean {
    /**
     * 符合的状态
     */
    private String metastate;
    /**
     * 匹配的按键键值
     */
    private String key;

    public ShortcutBean() {
    }

    public ShortcutBean(String metastate, String key) {
        this.metastate = metastate;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getMetastate() {
        return metastate;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMetastate(String metastate) {
        this.metastate = metastate;
    }
}
