package com.brivatia.sunlogin.plugin.remotedesktop;

import com.brivatia.sunlogin.plugin.JavaPlugin;

/** Desktop events of the engine, delivered on the main thread by RemoteDesktopJni. */
public interface IRemoteDesktopListener extends JavaPlugin.IPluginListener {
    void OnScreenResolutionListReceived();

    int onDisplayChanged(int width, int height, int color);

    void onEnumScreen(int count);

    void onFirstFrame();

    void onKickUser(int reason);

    void onNewFrame(int id);

    void onSwitchHostEvent(int type, int value);

    int onSwitchScreenEvent(int index);
}
