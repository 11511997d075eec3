/*
 * Keeps a process-wide table from shortcut names to key combinations. A static block seeds it with
 * defaults, and callers can override entries at runtime.
 */
package com.brivatia.sunlogin.manager.util;

import com.brivatia.sunlogin.manager.bean.ShortcutBean;

import java.util.HashMap;
import java.util.Map;

public class ShortcutUtils {
    public final static String LOCK_SCREEN = "LOCK_SCREEN";
    public final static String EXPAND_DOCK = "EXPAND_DOCK";
    public final static String FRONT_SCHEDULE = "FRONT_SCHEDULE";
    public final static String PRE_PAGE = "PRE_PAGE";
    public final static String NEXT_PAGE = "NEXT_PAGE";

    /**
     * Shared by all callers. setCustomHotKey replaces entries in place, so every later getHotKey
     * call sees the change.
     */
    private static Map<String, ShortcutBean> shortcutData = new HashMap<>();

    static {
        // Each default pairs a '|'-joined set of key names with a single key name.
        shortcutData.put(LOCK_SCREEN, new ShortcutBean("LCONTROL|LWIN", "Q"));
        shortcutData.put(EXPAND_DOCK, new ShortcutBean("LWIN|LALT", "D"));
        shortcutData.put(FRONT_SCHEDULE, new ShortcutBean("LCONTROL", "UP"));
        shortcutData.put(PRE_PAGE, new ShortcutBean("LCONTROL", "LEFT"));
        shortcutData.put(NEXT_PAGE, new ShortcutBean("LCONTROL", "RIGHT"));
    }


    /**
     * Returns null for a type that has no entry.
     */
    public static ShortcutBean getHotKey(String type) {
        return shortcutData.get(type);
    }

    public static void setCustomHotKey(String type, ShortcutBean shortcutBean) {
        shortcutData.put(type, shortcutBean);
    }
}
