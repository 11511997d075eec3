package com.brivatia.sunlogin.plugin.filetransfer;

import com.brivatia.sunlogin.plugin.JavaPlugin;

/** The remote PC started sending a file; read it with FileTransferJni.getFileAttribute(fileId). */
public interface IFileTransferListener extends JavaPlugin.IPluginListener {
    void onNewFileArrived(int fileId);
}
