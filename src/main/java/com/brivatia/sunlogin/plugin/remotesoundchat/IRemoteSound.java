/*
 * Common contract for both sound-chat plugin variants. It covers connector listeners, connecting
 * and cancelling the plugin, chat listeners, capture start and stop, and creation and release of
 * the native object.
 */
package com.brivatia.sunlogin.plugin.remotesoundchat;

import com.brivatia.sunlogin.bean.PluginParam;
import com.brivatia.sunlogin.plugin.JavaPlugin;

public interface IRemoteSound {

    boolean addConnectorSoundListener(JavaPlugin.IConnectorListener listener);

    boolean removeConnectorSoundListener(JavaPlugin.IConnectorListener listener);

    boolean connectSoundPlugin(PluginParam pluginParam);

    boolean cancelSoundPlugin();

    boolean addRemoteSoundChatListener(IRemoteSoundChatListener listener);

    boolean removeRemoteSoundChatListener(IRemoteSoundChatListener listener);
    boolean startCapture();

    boolean stopCapture();

    /**
     * The shown implementations return a native int handle widened to long.
     */
    long onCreateCxxObject();

    long onReleaseCxxObject();
}
