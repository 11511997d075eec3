/*
 * Puts three callback interfaces onto one desktop fragment. Decoded frame sizes, activity results
 * and the reported maximum frame rate each go to a static fragment handler, with the stored
 * fragment as the first argument.
 */
package com.oplus.remotecontrol.feature.desktop.fragment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.brivatia.sunlogin.manager.encode.listener.IDecodeFrameSizeListener;
import com.brivatia.sunlogin.manager.interfaces.IReportMaxFpsListener;

public final class RemoteDesktopCallbacks implements IDecodeFrameSizeListener, ActivityResultCallback, IReportMaxFpsListener {

    /**
     * Set once and passed to every handler, so all three callbacks act on the same fragment.
     */
    public final RemoteControlDesktopFragment fragment;

    public RemoteDesktopCallbacks(RemoteControlDesktopFragment remoteControlDesktopFragment) {
        this.fragment = remoteControlDesktopFragment;
    }

    @Override // com.brivatia.sunlogin.manager.encode.listener.IDecodeFrameSizeListener
    public final void decodeFrameSize(int width, int height) {
        RemoteControlDesktopFragment.handleDecodeFrameSize(this.fragment, width, height);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        // The result arrives untyped and is cast to ActivityResult, so the callback must be
        // registered for a contract that delivers ActivityResult. Otherwise delivery throws
        // ClassCastException.
        RemoteControlDesktopFragment.handleActivityResult(this.fragment, (ActivityResult) result);
    }

    @Override // com.brivatia.sunlogin.manager.interfaces.IReportMaxFpsListener
    public final void onReportMaxFps(int maxFps) {
        RemoteControlDesktopFragment.handleReportMaxFps(this.fragment, maxFps);
    }
}
