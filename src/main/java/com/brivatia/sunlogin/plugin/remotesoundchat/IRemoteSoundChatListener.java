package com.brivatia.sunlogin.plugin.remotesoundchat;

import com.brivatia.sunlogin.plugin.JavaPlugin;

/** Listener of the sound plugins; they store it but report nothing through it. */
public interface IRemoteSoundChatListener extends JavaPlugin.IPluginListener {
}
