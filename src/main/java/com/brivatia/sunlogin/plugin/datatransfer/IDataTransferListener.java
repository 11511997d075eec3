package com.brivatia.sunlogin.plugin.datatransfer;

import com.brivatia.sunlogin.plugin.JavaPlugin;

/** A string message received on the data channel (spelling kept as its callers use it). */
public interface IDataTransferListener extends JavaPlugin.IPluginListener {
    void onRecvicedData(String data);
}
