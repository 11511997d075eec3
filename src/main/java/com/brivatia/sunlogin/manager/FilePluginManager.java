/*
 * Wraps one RemoteFileJni, built from an Android Context in the constructor, and forwards every
 * remote-file operation to it. These cover listing, creating, renaming and deleting remote
 * entries, uploads and downloads, pausing, resuming, cancelling and removing transfers, and
 * reading the transfer lists. Unlike the slot-based managers in this package, it holds no map,
 * counter or reset flag and is not a singleton, so each instance works with a single plugin for
 * its whole life. Many operations come in two overloads, one keyed by a path string and one by a
 * Download record, and both go straight to the matching plugin method. Listener registration and
 * removal are forwarded as well, and the plugin's boolean answer is returned.
 */
package com.brivatia.sunlogin.manager;

import android.content.Context;
import android.net.Uri;

import com.brivatia.sunlogin.bean.PluginParam;
import com.brivatia.sunlogin.plugin.JavaPlugin;
import com.brivatia.sunlogin.plugin.remotefile.Download;
import com.brivatia.sunlogin.plugin.remotefile.FileEnum;
import com.brivatia.sunlogin.plugin.remotefile.RemoteFileJni;

import java.io.File;
import java.util.List;

/**
 * 远程文件插件管理
 */
public class FilePluginManager extends BasePluginManager {

    /**
     * Final and set only in the constructor, so every method works on the same plugin; calls are
     * made on it directly, with no null check or fallback value as in the slot-based managers.
     */
    private final RemoteFileJni mJni;

    public boolean cancelTransfer(String path) {
        return mJni.cancelTransfer(path);
    }

    /**
     * Forwards with the third argument fixed to false; the overload taking a path, a local path
     * and isUpdate lets the caller choose that flag.
     */
    public int downloadFile(FileEnum remoteFile, String path) {
        return mJni.downloadFile(remoteFile, path, false);
    }

    public void onDeleteRemoteFile(String path) {
        mJni.onDeleteRemoteFile(path);
    }

    public boolean pauseTransfer(Download downloadFile) {
        return mJni.pauseTransfer(downloadFile);
    }

    public boolean removeDownload(String path, boolean removeFile) {
        return mJni.removeDownload(path, removeFile);
    }

    public boolean removeTransfer(String path, boolean boo) {
        return mJni.removeTransfer(path, boo);
    }

    public boolean resumeTransfer(Download downloadFile) {
        return mJni.resumeTransfer(downloadFile);
    }

    /**
     * Passes false where the four-argument overload passes isUpdate, and hands the remote file
     * list through unchanged.
     */
    public int uploadFile(File localFile, Uri uri, String remoteFilePath, List<FileEnum> remoteFiles) {
        return mJni.uploadFile(localFile, uri, remoteFilePath, false, remoteFiles);

    }

    /**
     * Overload of the path-based cancelTransfer that takes the Download record; pause, resume,
     * removeTransfer and removeDownload are paired the same way.
     */
    public boolean cancelTransfer(Download download) {
        return mJni.cancelTransfer(download);
    }

    public int downloadFile(String path, String localFilePath, boolean isUpdate) {
        return mJni.downloadFile(path, localFilePath, isUpdate);
    }

    public int onDeleteRemoteFile(List<FileEnum> list) {
        return mJni.onDeleteRemoteFile(list);
    }

    public boolean pauseTransfer(String path) {
        return mJni.pauseTransfer(path);
    }

    public boolean removeDownload(Download downLoadFile, boolean removeFile) {
        return mJni.removeDownload(downLoadFile, removeFile);
    }

    public boolean removeTransfer(Download download, boolean boo) {
        return mJni.removeTransfer(download, boo);
    }

    public boolean resumeTransfer(String path) {
        return mJni.resumeTransfer(path);
    }

    /**
     * Calls the three-argument upload on the plugin, which takes no flag or remote list and
     * returns nothing to the caller.
     */
    public void uploadFile(File file, Uri localFile, String remoteFilePath) {
        mJni.uploadFile(file, localFile, remoteFilePath);
    }

    public int uploadFile(String localFilePath, int selectedThreadNum, String remoteFilePath, boolean isUpdate) {
        // RemoteFileJni has no thread-count overload: queue the local file (isUpdate replaces a queued one).
        return mJni.uploadFile(new File(localFilePath), null, remoteFilePath, isUpdate, null);
    }

    /**
     * The Context is passed only to the plugin constructor; the manager keeps no reference of its
     * own.
     */
    public FilePluginManager(Context context) {
        this.mJni = new RemoteFileJni(context);
    }

    /**
     * Has the same effect as cancelPlugin below, since both call CancelPlugin on the same plugin.
     */
    public boolean CancelPlugin() {
        return this.mJni.CancelPlugin();
    }

    @Override
    public boolean addConnectorListener(JavaPlugin.IConnectorListener listener) {
        return mJni.addConnectorListener(listener);
    }

    public boolean addOnCreateRemoteDirectoryListener(RemoteFileJni.OnCreateRemoteDirectoryListener listener) {
        return mJni.addOnCreateRemoteDirectoryListener(listener);
    }

    public boolean addOnDeleteRemoteFileListener(RemoteFileJni.OnDeleteRemoteFileListener remoteFileListener) {
        return mJni.addOnDeleteRemoteFileListener(remoteFileListener);
    }

    public boolean addOnEnumRemoteFileListener(RemoteFileJni.OnEnumRemoteFileListener enumRemoteFileListener) {
        return mJni.addOnEnumRemoteFileListener(enumRemoteFileListener);
    }

    public boolean addOnRenameRemoteFileListener(RemoteFileJni.OnRenameRemoteFileListener remoteFileListener) {
        return mJni.addOnRenameRemoteFileListener(remoteFileListener);
    }

    public boolean addOnTransferFileDataChangedListener(RemoteFileJni.TransferFileDataChangedListener listener) {
        return mJni.addOnTransferFileDataChangedListener(listener);
    }

    public boolean addOnTransferFileProgressChangedListener(RemoteFileJni.TransferFileProgressChangedListener progress) {
        return mJni.addOnTransferFileProgressChangedListener(progress);
    }

    @Override
    public boolean cancelPlugin() {
        return mJni.CancelPlugin();
    }

    @Override
    public boolean connectPlugin(PluginParam pluginParam) {
        return mJni.connectPlugin(pluginParam);

    }

    /**
     * The list argument is passed through, and the list the plugin returns is handed back as it
     * is; the three other list getters below work the same way.
     */
    public List<Download> getDownloadFinishList(List<Download> list) {
        return mJni.getDownloadFinishList(list);
    }

    public List<Download> getDownloadList(List<Download> list) {
        return mJni.getDownloadList(list);
    }

    public List<Download> getUploadFinishList(List<Download> list) {
        return mJni.getUploadFinishList(list);
    }

    public List<Download> getUploadList(List<Download> list) {
        return mJni.getUploadList(list);
    }

    public void onCreateRemoteDirectory(String currentDirectory) {
        mJni.onCreateRemoteDirectory(currentDirectory);
    }

    /**
     * Always sends false as the second argument, so callers cannot set that option through this
     * manager.
     */
    public void onEnumRemoteFile(String path) {
        mJni.onEnumRemoteFile(path, false);
    }

    public void onRenameRemoteFile(String path, String newName) {
        mJni.onRenameRemoteFile(path, newName);
    }

    /**
     * Both arguments are forwarded unchanged, and the plugin's result is returned.
     */
    public boolean removeAllDownload(int type, boolean removeFile) {
        return mJni.removeAllDownload(type, removeFile);
    }

    @Override
    public boolean removeConnectorListener(JavaPlugin.IConnectorListener listener) {
        return mJni.removeConnectorListener(listener);
    }

    public boolean removeOnCreateRemoteDirectoryListener(RemoteFileJni.OnCreateRemoteDirectoryListener onCreateRemoteDirectoryListener) {
        return mJni.removeOnCreateRemoteDirectoryListener(onCreateRemoteDirectoryListener);
    }

    public boolean removeOnDeleteRemoteFileListener(RemoteFileJni.OnDeleteRemoteFileListener remoteFileListener) {
        return mJni.removeOnDeleteRemoteFileListener(remoteFileListener);
    }

    public boolean removeOnEnumRemoteFileListener(RemoteFileJni.OnEnumRemoteFileListener enumRemoteFileListener) {
        return mJni.removeOnEnumRemoteFileListener(enumRemoteFileListener);
    }

    /**
     * Pairs with addOnRenameRemoteFileListener despite the different spelling; the name matches
     * the plugin method it forwards to.
     */
    public boolean removeOnOnRenameRemoteFileListener(RemoteFileJni.OnRenameRemoteFileListener onRenameRemoteFileListener) {
        return mJni.removeOnOnRenameRemoteFileListener(onRenameRemoteFileListener);
    }

    public boolean removeOnTransferFileDataChangedListener(RemoteFileJni.TransferFileDataChangedListener listener) {
        return mJni.removeOnTransferFileDataChangedListener(listener);
    }

    public boolean removeOnTransferFileProgressChangedListener(RemoteFileJni.TransferFileProgressChangedListener progress) {
        return mJni.removeOnTransferFileProgressChangedListener(progress);
    }
}
