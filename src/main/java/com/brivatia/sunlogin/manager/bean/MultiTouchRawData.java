/*
 * Wraps the list of fingers of one event. setItem swaps null for an empty list, so getCount and
 * getItems never see null.
 */
package com.brivatia.sunlogin.manager.bean;

import java.util.ArrayList;
import java.util.List;

/** The fingers of one multi-touch event, as the engine reads them (RemoteDesktopJni.nativeSendMultiTouch). */
public class MultiTouchRawData {
    private List<MultiTouchItem> item = new ArrayList<>();

    /**
     * Returns the live list, so adding to it changes getCount.
     */
    public List<MultiTouchItem> getItem() {
        return item;
    }

    public void setItem(List<MultiTouchItem> item) {
        this.item = item == null ? new ArrayList<>() : item;
    }

    public int getCount() {
        return item.size();
    }

    public MultiTouchItem[] getItems() {
        // The result is an array, not the list, so changing it leaves the list as it is.
        return item.toArray(new MultiTouchItem[0]);
    }

    @Override
    public String toString() {
        return "MultiTouchRawData" + item;
    }
}
