package com.brivatia.sunlogin.manager.interfaces;

/** Highest frame rate the remote host supports (RemoteDesktopJni.jniOnReportMaxFps). */
public interface IReportMaxFpsListener {
    void onReportMaxFps(int maxFps);
}
