/*
 * Fills two unrelated roles through three untyped fields whose meaning depends on which method is
 * called. As a statistics Supplier, it casts the fields to two strings and a map and returns what
 * OplusTrack.A gives. As a surface listener, it casts them to the fragment, the surface view and
 * the desktop API, then hands them with the new surface to the fragment.
 */
package com.oplus.remotecontrol.feature.desktop.fragment;

import android.view.Surface;

import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteDesktopApi;
import com.oplus.statistics.OplusTrack;
import com.oplus.statistics.util.Supplier;
import com.brivatia.sunlogin.manager.encode.listener.OnSurfaceCreateListener;
import com.brivatia.sunlogin.manager.widget.RemoteDesktopSurfaceView;

import java.util.Map;

public final class RemoteDesktopSurfaceCallback implements OnSurfaceCreateListener, Supplier {

    /**
     * Each instance suits only one of the two roles, because calling the other method casts these
     * fields to the wrong types and throws ClassCastException.
     */
    public final Object first;

    public final Object second;

    public final Object third;

    public RemoteDesktopSurfaceCallback(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // com.oplus.statistics.util.Supplier
    public final Object get() {
        return OplusTrack.A((String) this.first, (String) this.second, (Map) this.third);
    }

    @Override // com.brivatia.sunlogin.manager.encode.listener.OnSurfaceCreateListener
    public final void onSurfaceCreate(Surface surface) {
        RemoteControlDesktopFragment.handleSurfaceCreate((RemoteControlDesktopFragment) this.first, (RemoteDesktopSurfaceView) this.second, (RemoteDesktopApi) this.third, surface);
    }
}
