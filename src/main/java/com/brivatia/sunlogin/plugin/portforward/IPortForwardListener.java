package com.brivatia.sunlogin.plugin.portforward;

import com.brivatia.sunlogin.plugin.JavaPlugin;

/** Listener of the port-forward plugin; the engine reports nothing through it yet. */
public interface IPortForwardListener extends JavaPlugin.IPluginListener {
}
