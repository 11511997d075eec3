package com.brivatia.sunlogin.manager;

import com.brivatia.sunlogin.bean.PluginParam;
import com.brivatia.sunlogin.plugin.JavaPlugin;

/**
 * Common face of the plugin managers (data channel, remote files, file transfer, sound): connect
 * and cancel one plugin and register its listeners. Managers without plugin-specific listeners
 * keep the default addPluginListener/removePluginListener, which accept nothing.
 */
public abstract class BasePluginManager {

    public abstract boolean addConnectorListener(JavaPlugin.IConnectorListener listener);

    public abstract boolean removeConnectorListener(JavaPlugin.IConnectorListener listener);

    public abstract boolean connectPlugin(PluginParam pluginParam);

    public abstract boolean cancelPlugin();

    public boolean addPluginListener(JavaPlugin.IPluginListener listener) {
        return false;
    }

    public boolean removePluginListener(JavaPlugin.IPluginListener listener) {
        return false;
    }
}
