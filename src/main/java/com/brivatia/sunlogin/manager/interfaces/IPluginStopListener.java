package com.brivatia.sunlogin.manager.interfaces;

/** The desktop plugin finished stopping (RemoteDesktopJni.jniCallOnPluginStopFinish). */
public interface IPluginStopListener {
    void onPluginStop();
}
