/*
 * Connects the app to a native remote-file library. It runs one-off remote directory operations
 * (list, create, delete, rename) and queues file transfers in both directions. Each directory
 * operation runs on its own short-lived thread and posts its result to mMainHandler, which passes
 * it to the registered listeners. Transfers sit in four lists: active and finished, each for
 * downloads and uploads. The queueing methods call startDrive, which lazily creates a
 * HandlerThread and schedules EventDriver passes 500 ms apart. Each pass polls native progress,
 * moves completed entries to the finished lists, starts waiting entries in free slots and posts
 * progress notices back to mMainHandler. CancelPlugin quits that thread, and the next queueing
 * call builds a fresh one.
 */
package com.brivatia.sunlogin.plugin.remotefile;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.brivatia.sunlogin.plugin.JavaPlugin;
import com.brivatia.sunlogin.utils.FileOperationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/**
 * Transfer status values as the code sets them: queueing and resumeTransfer set 0; the driver
 * stores 1 or 2 from native progress; cancelTransfer and removeAllDownload set 3; pauseTransfer
 * sets 4. Status 2 is the only value that moves an entry to a finished list. Transfer type is 1
 * for downloads and 2 for uploads, as set by downloadFile and uploadFile.
 */
public class RemoteFileJni extends JavaPlugin {
    public static final String TAG = "RemoteFileJni";
    public static final int RESULT_OK = 0;
    // synchronous remote file operations
    private static final int MSG_ID_ENUM_REMOTE_FILE = 100;
    /**
     * Each ID is the previous one plus one, so the four remote-operation IDs are 100 to 103, and
     * mMainHandler dispatches their results.
     */
    private static final int MSG_ID_CREATE_REMOTE_DIR = MSG_ID_ENUM_REMOTE_FILE+1;
    private static final int MSG_ID_DELETE_REMOTE_FILE = MSG_ID_CREATE_REMOTE_DIR+1;
    private static final int MSG_ID_RENAME_REMOTE_FILE = MSG_ID_DELETE_REMOTE_FILE+1;
    // asynchronous transfer operations
    private static final int MSG_ID_PROGRESS_DRIVER = MSG_ID_RENAME_REMOTE_FILE+1;
    private static final int MSG_ID_INITDATA_RROM_DB = MSG_ID_PROGRESS_DRIVER+1;
    private static final int MSG_ID_INITDATA_RROM_DB_FINISH = MSG_ID_INITDATA_RROM_DB+1;
    /**
     * The IDs continue from 104 to 110. DriverHandler handles PROGRESS_DRIVER,
     * UPDATEDOWNLOAD_TODB, DELETE_TRANSFER and DELETE_ALL_TRANSFER, while PROGRESS_CHANGED goes to
     * mMainHandler. The two handlers have separate queues, so they share the number range without
     * clashing.
     */
    private static final int MSG_ID_PROGRESS_CHANGED = MSG_ID_INITDATA_RROM_DB_FINISH+1;
    private static final int MSG_ID_DELETE_TRANSFER = MSG_ID_PROGRESS_CHANGED + 1;
    private static final int MSG_ID_DELETE_ALL_TRANSFER = MSG_ID_DELETE_TRANSFER+1;
    private static final int MSG_ID_UPDATEDOWNLOAD_TODB = MSG_ID_DELETE_ALL_TRANSFER+1;
    /**
     * Appended to a transfer's destination path to name the companion file that deleteRecordFile
     * deletes along with the destination itself.
     */
    private final static String suffix = ".###";

    /**
     * Return codes of uploadFile and downloadFile, next to RESULT_OK (0). uploadFile returns
     * RESULT_LOCALFILE_NOEXIST when the source is unreachable, and both return RESULT_TRANSFER_ING
     * when an equal entry is already queued and overwriting was not asked for.
     */
    public static final int RESULT_LOCALFILE_NOEXIST = 1;
    public static final int RESULT_LOCALFILE_EXIST = 2;
    public static final int RESULT_TRANSFER_ING = 4;
    public static final int RESULT_TRANSFER_FINISH = 3;

    static {
        // Runs at class initialisation, so every native method below is bound before any instance
        // can call one.
        System.loadLibrary("remotefile");
    }

    public static interface OnEnumRemoteFileListener{
        public void onEnumRemoteFile(boolean result, List<FileEnum> listfile);
    }
    public static interface OnCreateRemoteDirectoryListener{
        public void onCreateRemoteDirectory(boolean result);
    }
    public static interface OnDeleteRemoteFileListener{
        public void onDeleteRemoteFile(boolean result,int finish,int nresult);
    }

    public static interface OnRenameRemoteFileListener{
        public void onRenameRemoteFile(boolean result);
    }

    public static interface TransferFileDataChangedListener{
        public void onTransferFileDataChanged(List<Download> listDownload);
    }

    public static interface TransferFileProgressChangedListener{
        public void onTransferFileProgressChanged(List<Download> listDownload);
    }



    /**
     * Queued and running entries. The driver moves an entry to the matching finished list once its
     * status reaches 2. The sync* helpers lock on the list object itself.
     */
    private ArrayList<Download> mDownloadList;
    private ArrayList<Download> mUploadList;
    private ArrayList<Download> mDownloadFinishList;
    private ArrayList<Download> mUploadFinishList;

    /**
     * Created on the first add and null until then. The dispatch methods treat null as no
     * listeners.
     */
    private ArrayList<OnEnumRemoteFileListener> mEnumRemoteFileListeners;
    private ArrayList<OnCreateRemoteDirectoryListener> mCreateRemoteDirectoryListeners;
    private ArrayList<OnDeleteRemoteFileListener> mDeleteRemoteFileListeners;
    private ArrayList<OnRenameRemoteFileListener> mOnRenameRemoteFileListeners;
    private ArrayList<TransferFileDataChangedListener> mDataChangedListeners;
    private ArrayList<TransferFileProgressChangedListener> mProgressChangedListeners;

    /**
     * Each field holds only the most recently started worker. A new call replaces the reference
     * and does not wait for the previous thread.
     */
    private enumRemoteFileThread enumRemoteFileThread;
    private createRemoteDirectoryThread createRemoteDirectoryThread;
    private DeleteRemoteFileThread deleteRemoteFileThread;
    private renameRemoteFileThread renameRemoteFileThread;

    /**
     * Built by createDriverHandler and cleared by CancelPlugin. Both do this while holding the
     * lock on this object.
     */
    private HandlerThread mDriverThread;
    private Handler mDriverHandler;
    /**
     * Only DriverHandler calls mEd.run, so the driver's own lists and swap arrays are touched by
     * the driver thread alone.
     */
    private final EventDriver mEd = new EventDriver();
    /**
     * Null when the object is built with the no-argument constructor. It is passed to getFileFd
     * and to the copy into the public download folder.
     */
    private Context context;

    public RemoteFileJni() {
        this(null);
    }

	public RemoteFileJni( Context context) {
		super();
        mDownloadList = new ArrayList<Download>();
        mUploadList = new ArrayList<Download>();
        mDownloadFinishList = new ArrayList<Download>(10);
        mUploadFinishList = new ArrayList<Download>(10);
        this.context = context;
    }

    @Override
	public boolean CancelPlugin() {
		boolean cancel = super.CancelPlugin();
        synchronized (this) {
            if(mDriverThread != null){
                mDriverThread.quit();
                mDriverThread = null;
            }
            if(mDriverHandler != null){

                mDriverHandler = null;
            }
        }
		return cancel;
	}



    /**
     * Returns at once. The listing runs on a new thread, and the result reaches the enum listeners
     * through mMainHandler.
     */
    public void onEnumRemoteFile(String path, boolean bPeek){
        enumRemoteFileThread = new enumRemoteFileThread(path,bPeek);
        enumRemoteFileThread.start();
    }

    public void onCreateRemoteDirectory(String path){
        createRemoteDirectoryThread = new createRemoteDirectoryThread(path);
        createRemoteDirectoryThread.start();
    }

    public void onDeleteRemoteFile(String path){
        deleteRemoteFileThread = new DeleteRemoteFileThread(path);
        deleteRemoteFileThread.start();
    }

    /**
     * Returns RESULT_OK before any deletion has run. The success and attempt counts arrive later
     * through the delete listeners.
     */
    public int onDeleteRemoteFile(List<FileEnum> showList){
        deleteRemoteFileThread = new DeleteRemoteFileThread(showList);
        deleteRemoteFileThread.start();
        return RESULT_OK;
    }

    public void onRenameRemoteFile(String dest, String newPath){
        renameRemoteFileThread = new renameRemoteFileThread(dest,newPath);
        renameRemoteFileThread.start();
    }

    /**
     * These blocking wrappers call the native side directly on the caller's thread. The on*
     * methods above run them on worker threads instead.
     */
    public boolean createRemoteDirectory(String path){
        return nativeCreateRemoteDirectory(path);
    }

    public boolean deleteRemoteFile(String path){
        return nativeDeleteRemoteFile(path);
    }

    public boolean renameRemoteFile(String dest, String newPath){
        return nativeRenameRemoteFile(dest,newPath);
    }

    public FileEnum enumRemoteFile(String path, boolean bPeek){
        return nativeEnumRemoteFile(path, bPeek);
    }

    public boolean isP2P(){
        return nativeIsP2P();
    }

    /**
     * Searches only the active lists, so a finished transfer is never matched here.
     */
    public boolean cancelTransfer(String srcFile){
        Download download = findTransferDownload(srcFile, false);
        if(download == null){
            return false;
        }
        return cancelTransfer(download);
    }

    /**
     * Marks the entry 3 and takes it off both active lists. If the driver had already handed it to
     * the native side, the next pass finds the stored 3 and cancels it there. Nothing is scheduled
     * here, so that relies on a pass already being pending.
     */
    public boolean cancelTransfer(Download download){
        download.setStatus(3);
        syncRemove(mDownloadList, download);
        syncRemove(mUploadList, download);
        notifyTransferDataChanged(null);
        return true;
    }

    /**
     * Looks in the active lists first, then in the finished ones, so an active entry wins when
     * both hold the same source path.
     */
    public boolean removeDownload(String srcFile, boolean bLocalSource){
        Download download = findTransferDownload(srcFile, false);
        if(download == null){
            download = findTransferDownload(srcFile, true);
        }
        if(download == null){
            return false;
        }
        return removeDownload(download, bLocalSource);
    }

    /**
     * Status 2 means the entry lives in a finished list, so it goes through removeTransfer. Any
     * other status goes through deleteDownload on the active lists.
     */
    public boolean removeDownload(Download download, boolean bLocalSource){
        int status = download.getStatus();
        if(2 == status){
            return removeTransfer(download, bLocalSource);
        }
        return deleteDownload(download, bLocalSource);
    }

    public boolean deleteDownload(String srcFile, boolean bLocalSource){
        Download download = findTransferDownload(srcFile, false);
        if(download == null){
            return false;
        }
        return deleteDownload(download, bLocalSource);
    }

    /**
     * The type picks the list: 2 for uploads, anything else for downloads. The file deletion is
     * posted to the driver thread only when something was actually removed, and arg1 carries
     * bLocalSource.
     */
    public boolean deleteDownload(Download download, boolean bLocalSource){
        boolean remove;
        int type = download.getType();
        if(2 == type){
            remove = syncRemove(mUploadList, download);
        }else{
            remove = syncRemove(mDownloadList, download);
        }
        if(remove){
            notifyTransferDataChanged(null);
            Message message = Message.obtain(createDriverHandler(), MSG_ID_DELETE_TRANSFER, download);
            message.arg1 = bLocalSource?1:0;
            message.sendToTarget();
        }
        return remove;
    }

    /**
     * packtype selects the list: 1 active downloads, 2 finished downloads, 3 active uploads, 4
     * finished uploads. For example, with packtype 1 and entries A (status 0) and B (status 2), A
     * is marked 3 and removed, while B stays in mDownloadList. Returns false when the list is
     * empty or nothing qualifies.
     */
    public boolean removeAllDownload(int packtype, boolean bDestSource){
        ArrayList<Download> removeList;
        if(1 == packtype){
            removeList = mDownloadList;
        }else if(2 == packtype){
            removeList = mDownloadFinishList;
        }else if(3 == packtype){
            removeList = mUploadList;
        }else if(4 == packtype){
            removeList = mUploadFinishList;
        }else{
            throw new RuntimeException("Param which:" + packtype + " is valid");
        }
        int len = removeList.size();
        if(len <= 0){
            return false;
        }
        // Works on a snapshot so the source list is locked only while it is copied.
        ArrayList<Download> tempdownload = new ArrayList<Download>(len + 10);
        syncAddAll(removeList, tempdownload);
        Download d;
        boolean removed;
        int drivestate;
        // Walks backwards so removing d from tempdownload does not shift entries that have not yet
        // been visited.
        for(int i = tempdownload.size() -1; i >= 0; --i){
            d = tempdownload.get(i);
            drivestate = d.getStatus();
            removed = true;
            if((1 == packtype || 3 == packtype) && 2 != drivestate){ // unfinished transfers are cancelled and kept for removal
                d.setStatus(3);
                removed = false;
            }else if((2 == packtype || 4 == packtype) && 2 == drivestate){ // finished transfers are kept for removal
                removed = false;
            }
            if(removed){ // not to be removed from the source list
                tempdownload.remove(d);
            }
        }
        if(tempdownload.size()<= 0){
            return false;
        }
        syncRemoveAll(removeList, tempdownload);
        notifyTransferDataChanged(null);
        // The list is handed over as the message object. From here on only the driver thread reads
        // it.
        Message message = Message.obtain(createDriverHandler(), MSG_ID_DELETE_ALL_TRANSFER, tempdownload);
        message.arg1 = bDestSource?1:0;
        message.sendToTarget();
        return true;
    }
    
    /**
     * Logs the target path. isFile is passed on as the bCoverOld argument of the overload below.
     */
    public int uploadFile(File srcFile, Uri uri, String remotePath, boolean isFile, List<FileEnum> listdir){
        Log.i(TAG, "savePath : " + remotePath);
        Download download = new Download(srcFile, uri);
        download.setSavePath(remotePath);
        return uploadFile(download, isFile, listdir);
    }

    /**
     * Adds directly to mUploadList, without the type, status, existence and duplicate handling of
     * the overload below.
     */
    public void uploadFile(File srcFile, Uri filesUri, String remotePath) {
        Download download = new Download(srcFile, filesUri);
        download.setSavePath(remotePath);
        syncAdd(mUploadList, download);
        notifyTransferDataChanged(null);
        startDrive();
        mainUpdateDownloadData(download);
    }

    public int uploadFile(Download download, boolean bCoverOld, List<FileEnum> listdir){
        download.setType(2);
        download.setStatus(0);

        // Returns RESULT_LOCALFILE_NOEXIST only when both checks fail: no file exists at the
        // source path, and getFileFd returns 0.
        if (!new File(download.getSrcFile()).exists() && download.getFileFd(context, "r") == 0) {
            return RESULT_LOCALFILE_NOEXIST;
        }

        // contains relies on Download's equals. Whatever that compares decides what counts as a
        // duplicate.
        if(mUploadList.contains(download) && !bCoverOld){
            return RESULT_TRANSFER_ING;
        }
        // Removing and re-adding moves the entry to the end of the list. The driver starts waiting
        // entries in list order, so a replaced upload queues behind the others.
        if(mUploadList.contains(download)){
            syncRemove(mUploadList, download);
        }
        syncAdd(mUploadList, download);
        notifyTransferDataChanged(null);
        startDrive();
        mainUpdateDownloadData(download);
        return RESULT_OK;
    }

    public List<Download> getUploadList(List<Download> uploadList){
        if(uploadList == null){
            uploadList = new ArrayList<Download>(mUploadList.size()+10);
        }
        uploadList.addAll(mUploadList);
        return uploadList;
    }

    /**
     * Calls the native side directly and bypasses the queue, the status tracking and the slot
     * limit.
     */
    public int downloadFile(String rPath, String lPath, boolean isFile){
        return nativeDownLoadFile(rPath, lPath, isFile);
    }

    public int downloadFile(FileEnum fileEnum, String savePath, boolean bCoverOld){
        Download download = new Download(fileEnum);
        download.setSavePath(savePath);
        return downloadFile(download, bCoverOld);
    }

    public int downloadFile(Download download, boolean bCoverOld){
        download.setType(1);
        download.setStatus(0);
        // Same duplicate rule as uploadFile. bCoverOld true re-adds the entry at the tail with
        // status 0.
        if(mDownloadList.contains(download) && !bCoverOld){
            return RESULT_TRANSFER_ING;
        }
        if(mDownloadList.contains(download)){
            syncRemove(mDownloadList, download);
        }
        syncAdd(mDownloadList, download);
        notifyTransferDataChanged(null);
        startDrive();
        mainUpdateDownloadData(download);
        return RESULT_OK;
    }

    public boolean pauseTransfer(String srcFile){
        Download download = findTransferDownload(srcFile, false);
        if(download == null){
            return false;
        }
        return pauseTransfer(download);
    }

    /**
     * Sets status 4 and schedules a pass. The driver then sees a stored 4 while native reports 0
     * or 1, cancels the native transfer and drops it from its running set.
     */
    public boolean pauseTransfer(Download download){
        download.setStatus(4);
        notifyTransferDataChanged(null);
        startDrive();
        return true;
    }

    public boolean resumeTransfer(String srcFile){
        Download download = findTransferDownload(srcFile, false);
        if(download == null){
            return false;
        }
        return resumeTransfer(download);
    }

    /**
     * Status 0 makes the entry eligible for a slot again. Because pausing removed it from the
     * driver's running set, the next pass starts it again with nativeDownLoadFile or
     * nativeUploadFile.
     */
    public boolean resumeTransfer(Download download){
        download.setStatus(0);
        download.clearSpeed();
        notifyTransferDataChanged(null);
        startDrive();
        return true;
    }

    /**
     * Searches only the finished lists.
     */
    public boolean removeTransfer(String srcFile, boolean bDestSource){
        Download download = findTransferDownload(srcFile, true);
        if(download == null){
            return false;
        }
        return removeTransfer(download, bDestSource);
    }

    public boolean removeTransfer(Download download, boolean bDestSource) {
        boolean remove;
        int type = download.getType();
        if(2 == type){
            remove = syncRemove(mUploadFinishList, download);
        }else{
            remove = syncRemove(mDownloadFinishList, download);
        }
        if(remove){
            notifyTransferDataChanged(null);
            Message message = Message.obtain(createDriverHandler(), MSG_ID_DELETE_TRANSFER, download);
            message.arg1 = bDestSource?1:0;
            message.sendToTarget();
        }
        return remove;
    }

    /**
     * Appends a snapshot to the caller's list, or to a new one sized with 10 spare places. The
     * internal list itself is never returned.
     */
    public List<Download> getDownloadList(List<Download> downloadList){
         if(downloadList == null){
             downloadList = new ArrayList<Download>(mDownloadList.size()+10);
         }
        downloadList.addAll(mDownloadList);
        return downloadList;
    }

    public List<Download> getUploadFinishList(List<Download> uploadFinishList){
        if(uploadFinishList == null){
            uploadFinishList = new ArrayList<Download>(mUploadFinishList.size()+10);
        }
        uploadFinishList.addAll(mUploadFinishList);
        return uploadFinishList;
    }

    public List<Download> getDownloadFinishList(List<Download> downloadFinishList){
        if(downloadFinishList == null){
            downloadFinishList = new ArrayList<Download>(mDownloadFinishList.size()+10);
        }
        downloadFinishList.addAll(mDownloadFinishList);
        return downloadFinishList;
    }

    /**
     * Derives each entry's parent path and matches on name and save path. For "dir/sub/a.txt" the
     * parent is "dir/sub", which must equal the save path and "a.txt" the download's name.
     */
    public boolean isExists(List<FileEnum> listdir, Download download){
        boolean delfileExit = false;
        for( int i=0;i<listdir.size();i++ ){
            FileEnum file = listdir.get(i);
            String path = file.getFullPath();
            // '/' is used when present. Otherwise '\\' is tried, so paths in either style split
            // correctly.
            int pos = path.contains("/")?
                    path.lastIndexOf('/'):path.lastIndexOf('\\');
            // With no separator, pos is -1. Math.max makes it 0, which gives an empty parent
            // instead of an exception.
            String remotePath = path.substring(0, Math.max(pos, 0));
            if(file.getName().equals(download.getName())     //upload exist
                    && remotePath.equals(download.getSavaPath())){
                delfileExit = true;
                break;
            }
        }
        return delfileExit;
    }

    /**
     * A null listener throws. An already registered listener is not added twice, and the call
     * returns false.
     */
    public boolean addOnEnumRemoteFileListener(OnEnumRemoteFileListener l){
        if(l == null)
            throw new RuntimeException();
        if(mEnumRemoteFileListeners == null){
            mEnumRemoteFileListeners = new ArrayList<>(5);
        }
        if(!mEnumRemoteFileListeners.contains(l)){
            return mEnumRemoteFileListeners.add(l);
        }
        return false;
    }


    public boolean removeOnEnumRemoteFileListener(OnEnumRemoteFileListener l){
        if(l == null)
            throw new RuntimeException();
        if(mEnumRemoteFileListeners != null){
            mMainHandler.removeCallbacks(enumRemoteFileThread);
            return mEnumRemoteFileListeners.remove(l);
        }
        return false;
    }

    /**
     * Called on mMainHandler's thread. The listener count is read once before the loop.
     */
    public void onEnumRemoteFile(boolean result, List<FileEnum> listFile) {
        int i = 0;
        int len = mEnumRemoteFileListeners != null?mEnumRemoteFileListeners.size():0;
        for(; i < len; ++i){
            mEnumRemoteFileListeners.get(i).onEnumRemoteFile(result, listFile);
        }
    }

    public boolean addOnCreateRemoteDirectoryListener(OnCreateRemoteDirectoryListener l){
        if(l == null)
            throw new RuntimeException();
        if(mCreateRemoteDirectoryListeners == null){
            mCreateRemoteDirectoryListeners = new ArrayList<>(5);
        }
        if(!mCreateRemoteDirectoryListeners.contains(l)){
            return mCreateRemoteDirectoryListeners.add(l);
        }
        return false;
    }


    public boolean removeOnCreateRemoteDirectoryListener(OnCreateRemoteDirectoryListener l){
        if(l == null)
            throw new RuntimeException();
        if(mCreateRemoteDirectoryListeners != null){
            mMainHandler.removeCallbacks(createRemoteDirectoryThread);
            return mCreateRemoteDirectoryListeners.remove(l);
        }
        return false;
    }

    public void onCreateRemoteDirectory(boolean flag) {
        int i = 0;
        int len = mCreateRemoteDirectoryListeners != null?mCreateRemoteDirectoryListeners.size():0;
        for(; i < len; ++i){
            mCreateRemoteDirectoryListeners.get(i).onCreateRemoteDirectory(flag);
        }
    }

    public boolean addOnDeleteRemoteFileListener(OnDeleteRemoteFileListener l){
        if(l == null)
            throw new RuntimeException();
        if(mDeleteRemoteFileListeners == null){
            mDeleteRemoteFileListeners = new ArrayList<>(5);
        }
        if(!mDeleteRemoteFileListeners.contains(l)){
            return mDeleteRemoteFileListeners.add(l);
        }
        return false;
    }


    public boolean removeOnDeleteRemoteFileListener(OnDeleteRemoteFileListener l){
        if(l == null)
            throw new RuntimeException();
        if(mDeleteRemoteFileListeners != null){
            mMainHandler.removeCallbacks(deleteRemoteFileThread);
            return mDeleteRemoteFileListeners.remove(l);
        }
        return false;
    }

    /**
     * finish is the number of successful deletions and len the number attempted, as filled in by
     * DeleteRemoteFileThread.
     */
    public void onDeleteRemoteFile(boolean flag, int finish, int len) {
        int i = 0;
        int len2 = mDeleteRemoteFileListeners != null?mDeleteRemoteFileListeners.size():0;
        for(; i < len2; ++i){
            mDeleteRemoteFileListeners.get(i).onDeleteRemoteFile(flag, finish, len);
        }
    }

    public boolean addOnRenameRemoteFileListener(OnRenameRemoteFileListener l){
        if(l == null)
            throw new RuntimeException();
        if(mOnRenameRemoteFileListeners == null){
            mOnRenameRemoteFileListeners = new ArrayList<>(5);
        }
        if(!mOnRenameRemoteFileListeners.contains(l)){
            return mOnRenameRemoteFileListeners.add(l);
        }
        return false;
    }


    public boolean removeOnOnRenameRemoteFileListener(OnRenameRemoteFileListener l){
        if(l == null)
            throw new RuntimeException();
        if(mOnRenameRemoteFileListeners != null){
            mMainHandler.removeCallbacks(renameRemoteFileThread);
            return mOnRenameRemoteFileListeners.remove(l);
        }
        return false;
    }

    public void onRenameRemoteFile(boolean flag) {
        int i = 0;
        int len = mOnRenameRemoteFileListeners != null?mOnRenameRemoteFileListeners.size():0;
        for(; i < len; ++i){
            mOnRenameRemoteFileListeners.get(i).onRenameRemoteFile(flag);
        }
    }


    public boolean addOnTransferFileDataChangedListener(TransferFileDataChangedListener l){
        if(l == null)
            throw new RuntimeException();
        if(mDataChangedListeners == null){
            mDataChangedListeners = new ArrayList<>(5);
        }
        if(!mDataChangedListeners.contains(l)){
            return mDataChangedListeners.add(l);
        }
        return false;
    }

    public boolean removeOnTransferFileDataChangedListener(TransferFileDataChangedListener l){
        if(l == null)
            throw new RuntimeException();
        if(mDataChangedListeners != null){
            return mDataChangedListeners.remove(l);
        }
        return false;
    }

    public boolean addOnTransferFileProgressChangedListener(TransferFileProgressChangedListener l){
        if(l == null)
            throw new RuntimeException();
        if(mProgressChangedListeners == null){
            mProgressChangedListeners = new ArrayList<>(5);
        }
        if(!mProgressChangedListeners.contains(l)){
            return mProgressChangedListeners.add(l);
        }
        return false;
    }

    public boolean removeOnTransferFileProgressChangedListener(TransferFileProgressChangedListener l){
        if(l == null)
            throw new RuntimeException();
        if(mProgressChangedListeners != null){
            return mProgressChangedListeners.remove(l);
        }
        return false;
    }


    @Override
    public void onConnected() {
        // Creating the driver here means transfer passes have a thread ready once the connection
        // is up.
        super.onConnected();
        if(mDriverHandler == null){
            createDriverHandler();
        }
    }

    @Override
    public long onCreateCxxObject() {
        return nativeCreateCxxObject();
    }

    /**
     * Implemented in the remotefile library loaded by the static block.
     */
    private native boolean nativeIsP2P();
    private native boolean nativeCreateRemoteDirectory(String path);
    private native boolean nativeDeleteRemoteFile(String path);
    private native boolean nativeRenameRemoteFile(String dest, String newPath);
    private native FileEnum nativeEnumRemoteFile(String path, boolean bPeek);


    private native List<Download> queryData(List<Download> downloadlist, int what);

    private native int nativeDownLoadFile(String pathRemoteFile, String pathLocalFile, boolean isFile);
    private native int nativeCreateCxxObject();
    private native int nativeUploadFile(String srcFile, int fd, int sdkVersion, String destPath, boolean isFile);
    private native int nativeResume(String srcFile);
    private native int nativePause(String srcFile);
    private native int nativeCancel(String srcFile);
    private native int nativeRemove(String srcFile);
    /**
     * Fills the array with status, current bytes and total bytes, in that order, matching the
     * layout EventDriver compares against.
     */
    private native int nativeQueryProgress(String srcFile, long[]progrepost);
    private native int nativeGetFileTransferState(long[] fileState);
    private native int nativeIsExistTransfer(String srcFile);
    private native String nativeQuerySavePath(String srcFile);


    private void mainUpdateDownloadData(Download download){
        // Makes sure the handler exists first, so the obtained message has a target for
        // sendToTarget.
        createDriverHandler();
        Message message = Message.obtain(mDriverHandler, MSG_ID_UPDATEDOWNLOAD_TODB);
        message.obj = download;
        message.sendToTarget();
    }

    public class EventDriver implements Runnable{
        /**
         * mOldSwap holds the Java-side status, current and total bytes. mSwap receives the native
         * values in the same order, so compare can check all three at once.
         */
        private long[] mSwap = new long[3];
        private long[] mOldSwap = new long[3];

        private ArrayList<Download>cxxOpList = new ArrayList<Download>(10);// transfers handed to the native side
        /**
         * Scratch copy of an active list, refilled and cleared on each pass.
         */
        ArrayList<Download> mTempList = new ArrayList<Download>(20);
        private static final int DOWNLOAD_MAX_COUNT = 1;            // concurrent downloads
        /**
         * One concurrent upload, counted separately from downloads.
         */
        private static final int UPLOAD_MAX_COUNT = 1;

        @Override
        public void run() {
            // Walks backwards because some branches remove the current entry from cxxOpList.
            int len = cxxOpList.size();
            Download download;
            int status;
            int newStatus;
            int type;
            int downloading = DOWNLOAD_MAX_COUNT;
            int uploading = UPLOAD_MAX_COUNT;
            boolean flag;
            boolean notifyProgressChange = false;
            boolean progress;
            // poll the native side for the state of every running transfer
            for(int i= len -1; i >= 0; --i){
                download = cxxOpList.get(i);
                mOldSwap[0] = download.getStatus();
                mOldSwap[1] = download.getCurByte();
                mOldSwap[2] = download.getTotalByte();
                int result = nativeQueryProgress(download.getSrcFile(), mSwap);
                // A nonzero query result ends the whole pass here. Nothing is rescheduled and no
                // progress notice is posted in that pass.
                if(result != 0){
                    return;
                }
                status = (int)mOldSwap[0];
                newStatus = (int)mSwap[0];
                if(2 == newStatus){
                    // The native save path is read before nativeRemove clears the native record.
                    String tmp = nativeQuerySavePath(download.jniGetSrcPath());
                    nativeRemove(download.getSrcFile());
                    if(1 == download.getType()){
                        // copy the finished file into the public download folder
                        String strInputName = "";
                        if (!TextUtils.isEmpty(tmp)) {
                            strInputName = new File(tmp).getName();
                        }
                        // Falls back to the download's own name when the native save path is empty
                        // or has no file name.
                        if (TextUtils.isEmpty(strInputName)) {
                            strInputName = download.getName();
                        }
                        FileOperationUtils.copyPrivateFileToDownload(context, download.getSavaPath(), strInputName);
                    }
                    // flag true copies native status 2 into the entry. The second loop then moves
                    // it to a finished list.
                    flag = true;
                }else if(3 == newStatus){
                    // A native status of 3 is stored as 4 and the entry leaves the running set, so
                    // it needs resumeTransfer to run again.
                    mSwap[0] = 4;
                    nativeRemove(download.getSrcFile());
                    cxxOpList.remove(download);
                    flag = true;
                }else if(4 == status && (0 == newStatus || 1 == newStatus)){
                    nativeCancel(download.getSrcFile());
                    nativeRemove(download.getSrcFile());
                    cxxOpList.remove(download);
                    flag = false;
                }else if(0 == status && 4 == newStatus){
                    flag = false;
                }else if(0 == status && 1 == newStatus){
                    flag = true;
                }else{
                    if(3 == status){ //quit/destory when working/drive
                        nativeCancel(download.getSrcFile());
                        nativeRemove(download.getSrcFile());
                        cxxOpList.remove(download);
                    }
                    flag = false;
                }
                // Any difference among the three values counts, a status change included. Progress
                // then updates the byte counts and triggers a notice.
                progress = !compare(mOldSwap, mSwap);
                if(progress){//change progress
                    download.setCurByte(mSwap[1]);
                    download.setTotalByte(mSwap[2]);
                    notifyProgressChange = true;
                }else{
                    // With no change, clearSpeed's return value decides whether listeners still
                    // need a refresh.
                    progress = download.clearSpeed();
                    notifyProgressChange |= progress;
                }
                if(flag){
                    newStatus = (int)mSwap[0];
                    download.setStatus(newStatus);
                }
                updateDownloadData(download);
            }
            // Second pass over the survivors. Finished entries move to the finished lists, and
            // each waiting or running one takes a slot of its type.
            for(int i = cxxOpList.size()-1; i >= 0; --i){
                download = cxxOpList.get(i);
                status = download.getStatus();
                if(2  == status){
                    cxxOpList.remove(download);
                    syncMoveIng2ed(download);// move to the finished list
                }else if(3 != status && (1 == status || 0 == status)){
                    type = download.getType();
                    if(1 == type)
                        --downloading;
                    else
                        --uploading;
                }
            }
            // start waiting transfers while there are free slots
            if(downloading > 0){
                // Snapshot taken under the list's lock, so queueing calls on other threads can
                // change mDownloadList meanwhile.
                mTempList.clear();
                syncAddAll(mDownloadList, mTempList);
                for(int i = 0; i < mTempList.size() && downloading > 0; ++i){
                    download = mTempList.get(i);
                    // Only waiting entries not yet handed over are started. Example: one download
                    // running leaves downloading at 0, so nothing new starts this pass.
                    if(0 == download.getStatus() && !cxxOpList.contains(download)){
                        --downloading;
                        cxxOpList.add(download);
                        nativeDownLoadFile(download.getSrcFile(), download.getSavaPath(), download.isFile());
                        updateDownloadData(download);
                    }
                }
                mTempList.clear();
            }
            if(uploading > 0){
                mTempList.clear();
                syncAddAll(mUploadList, mTempList);
                for(int i = 0; i < mTempList.size() && uploading > 0; ++i){
                    download = mTempList.get(i);
                    if(0 == download.getStatus() && !cxxOpList.contains(download)){
                        --uploading;
                        cxxOpList.add(download);
                        // Passes the descriptor from getFileFd together with the SDK level, so the
                        // native side can read content that has no plain file path.
                        nativeUploadFile(download.getSrcFile(), download.getFileFd(context, "r"), Build.VERSION.SDK_INT, download.getSavaPath(), download.isFile());
                        Log.i("AndroidSunlogin", "nativeUploadFile >>>>>> fd:" + download.getFileFd(context, "r"));
                        updateDownloadData(download);
                    }
                }
                mTempList.clear();
            }
            // keep polling while any transfer is active
            if(downloading < DOWNLOAD_MAX_COUNT || uploading < UPLOAD_MAX_COUNT){
                // Example: one running upload leaves uploading at 0, which is below 1, so another
                // pass is scheduled 500 ms later. With no active transfers, polling stops until
                // the next queueing call.
                startDrive();
            }
            // The notice goes to mMainHandler, so progress listeners run on that thread rather
            // than the driver thread.
            if(notifyProgressChange){
                Message message = Message.obtain(mMainHandler, MSG_ID_PROGRESS_CHANGED);
                message.sendToTarget();
            }
        }
    }

    /**
     * Copies the chosen pair of lists, downloads first and then uploads, and returns the first
     * entry whose source path equals srcFile. Returns null when none matches.
     */
    private Download findTransferDownload(String srcFile, boolean completed){
        int len = 0;
        int plen = 0;
        if(!completed){
            len = mDownloadList.size();
            plen = mUploadList.size();
        }else{
            len = mDownloadFinishList.size();
            plen = mUploadFinishList.size();
        }
        ArrayList<Download> downloadlist = new ArrayList<Download>(len + plen + 10);
        if(!completed){
            downloadlist.addAll(mDownloadList);
            downloadlist.addAll(mUploadList);
        }else{
            downloadlist.addAll(mDownloadFinishList);
            downloadlist.addAll(mUploadFinishList);
        }
        Download download;
        len = downloadlist.size();
        for(int i = 0; i < len; ++i){
            download = downloadlist.get(i);
            if(download.getSrcFile().equals(srcFile)){
                return download;
            }
        }
        return null;
    }

    /**
     * True when any finished upload has the same save path as download. Names are not compared.
     */
    public boolean findUpload(Download download){
        Download download_t = null;
        for(int i=0; i<mUploadFinishList.size(); i++){
            download_t = mUploadFinishList.get(i);
            if(download_t.getSavaPath().equals(download.getSavaPath())){
                return true;
            }

        }
        return false;
    }

    /**
     * True only when every element matches. news must be at least as long as olds.
     */
    private static boolean compare(long[]olds, long[]news){
        int n = olds.length;
        for(int i = 0; i < n; ++i){
            if(olds[i] != news[i])
                return false;
        }
        return true;
    }
    /**
     * Synchronized, and the hasMessages check means at most one pass is pending at a time, whether
     * the call comes from UI methods or from the driver itself.
     */
    private synchronized void startDrive(){
        if(mDriverHandler == null){
            createDriverHandler();
        }
        if(mDriverHandler.hasMessages(MSG_ID_PROGRESS_DRIVER)){ // already scheduled
            return;
        }
        Message message = Message.obtain(mDriverHandler);
        message.what = MSG_ID_PROGRESS_DRIVER;
        // The 500 ms delay sets the polling interval.
        mDriverHandler.sendMessageDelayed(message, 500);
    }

    private void stopDrive(){
        if(mDriverHandler == null){ //to stop
            mDriverHandler.removeMessages(MSG_ID_PROGRESS_DRIVER);
        }
    }

    /**
     * Synchronized with startDrive and CancelPlugin, so two callers cannot each start a thread.
     */
    private synchronized Handler createDriverHandler(){
        if(mDriverHandler == null){ // background thread for the transfer driver
            mDriverThread = new HandlerThread("Driver-Thread");
            mDriverThread.start();
            mDriverHandler = new DriverHandler(mDriverThread.getLooper());
        }
        return mDriverHandler;
    }

    private void updateDownloadData(Download download) {
    }

    /**
     * These helpers lock on the list passed in. Callers that touch the same list without them do
     * not take that lock.
     */
    public void syncAdd(List<Download> list, Download download){
        synchronized (list) {
            list.add(download);
        }
    }

    /**
     * list is the source: its contents are appended to tempdownload while list is locked.
     */
    public void syncAddAll(List<Download> list, List<Download> tempdownload){
        synchronized (list) {
            tempdownload.addAll(list);
        }
    }


    public boolean syncRemove(List<Download> list, Download download){
        synchronized (list) {
            return list.remove(download);
        }
    }


    public void syncRemoveAll(List<Download> list, List<Download> tempdownload){
        synchronized (list) {
            list.removeAll(tempdownload);
        }
    }

    /**
     * Moves the entry between the list pair its type selects. Upload is type 2, and anything else
     * counts as a download.
     */
    public void syncMoveIng2ed(Download download){
        if(2 ==  download.getType()){
            syncRemove(mUploadList, download);
            syncAdd(mUploadFinishList, download);
        }else{
            syncRemove(mDownloadList, download);
            syncAdd(mDownloadFinishList, download);
        }
    }
    
    public class enumRemoteFileThread extends Thread{
        private String path;
        private boolean bPeek;

        public enumRemoteFileThread(String path, boolean bPeek) {
            this.path = path;
            this.bPeek = bPeek;
        }

        @Override
        public void run() {
            FileEnum fileEnum = enumRemoteFile(path, bPeek);
            // arg1 is 1 when the native call returned an object. obj carries its directory list,
            // or an empty list on failure, so listeners never receive null.
            Message message = Message.obtain(mMainHandler, MSG_ID_ENUM_REMOTE_FILE, fileEnum!= null?1:0,0, null);
            message.obj = (fileEnum!= null?fileEnum.getM_listDir():Collections.EMPTY_LIST);
            message.sendToTarget();
        }
    }

    public class createRemoteDirectoryThread extends Thread{
        private String path;

        public createRemoteDirectoryThread(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            boolean result = createRemoteDirectory(path);
            Message.obtain(mMainHandler, MSG_ID_CREATE_REMOTE_DIR, result?1:0, 0).sendToTarget();
        }
    }

    public class DeleteRemoteFileThread extends Thread{
        private String path;
        private List<FileEnum> deletelist;

        public DeleteRemoteFileThread(String path) {
            this.path = path;
        }

        public DeleteRemoteFileThread(List<FileEnum> showList) {
            this.deletelist = showList;
        }

        @Override
        public void run() {
            // A single path gives that call's result. For a list, the result is true when at least
            // one deletion succeeded.
            boolean result = false;
            int count = 0;
            int number = 0;
            if(path != null){
                result = deleteRemoteFile(path);
            }else {
                for (int n = 0; n < deletelist.size(); n++) {
                    FileEnum file = deletelist.get(n);
                    boolean delete = deleteRemoteFile(file.getFullPath());
                    if (delete) {
                        count = count + 1;
                    }
                    number++;
                    result |= delete;
                }
            }
            // Example: three entries with two deleted give arg1 2, arg2 3, and obj true, boxed as
            // a Boolean.
            Message.obtain(mMainHandler, MSG_ID_DELETE_REMOTE_FILE, count,number,result).sendToTarget();
        }
    }

    public class renameRemoteFileThread extends Thread{
        private String dest;
        private String newPath;
        public renameRemoteFileThread(String dest, String newPath) {
            this.dest = dest;
            this.newPath = newPath;
        }

        @Override
        public void run() {
            boolean result = renameRemoteFile(dest, newPath);
            Message.obtain(mMainHandler, MSG_ID_RENAME_REMOTE_FILE, result?1:0, 0).sendToTarget();
        }
    }

    /**
     * Runs on mDriverThread. Overriding dispatchMessage means every message is handled here by ID,
     * and unknown ones fall through to the default handling.
     */
    public class DriverHandler extends Handler{

        public DriverHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_PROGRESS_DRIVER:{
                    mEd.run();
                }
                break;
                case MSG_ID_UPDATEDOWNLOAD_TODB:{
                    Download download = (Download)msg.obj;
                    updateDownloadData(download);
                }
                break;
                case MSG_ID_DELETE_TRANSFER:{
                    boolean remove;
                    Download download = (Download)msg.obj;
                    remove = (msg.arg1 != 0);
                    // arg1 is the bLocalSource or bDestSource flag captured when the entry was
                    // removed.
                    deleteRecordFile(download, remove);
                }
                break;
                case MSG_ID_DELETE_ALL_TRANSFER:{
                    List<Download> deletelist = (List<Download>)msg.obj;
                    boolean remove = (msg.arg1 != 0);
                    for(int i = 0; i < deletelist.size(); ++i){
                        deleteRecordFile(deletelist.get(i), remove);
                    }
                }
                break;
                default:
                    super.dispatchMessage(msg);
                    break;
            }
        }

        /**
         * Does nothing unless the caller asked for file removal. Downloads delete the local
         * destination and its suffixed companion. Uploads start remote deletions for both instead.
         */
        private void deleteRecordFile(Download download, boolean remove){
            if(!remove){
                return;
            }
            if(1 == download.getType()){
                File file = new File(download.getDestFile());
                file.delete();
                file = new File(download.getDestFile()+suffix);
                file.delete();
            }else{
                // Each call starts a worker thread, and the outcomes reach the delete listeners
                // like any other remote deletion.
                onDeleteRemoteFile( download.getDestFile() );
                onDeleteRemoteFile( download.getDestFile()+suffix);
            }
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * object. All remote-operation results and progress notices are delivered there.
     */
    private Handler mMainHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_ENUM_REMOTE_FILE:{
                    boolean success =(msg.arg1 == 1);
                    onEnumRemoteFile(success, (List<FileEnum>)msg.obj);
                }
                    break;
                case MSG_ID_CREATE_REMOTE_DIR:{
                    boolean success =(msg.arg1 == 1);
                    onCreateRemoteDirectory(success);
                }
                    break;
                case MSG_ID_DELETE_REMOTE_FILE:{
                    // The delete worker boxes its boolean into obj, because arg1 and arg2 already
                    // carry the counts.
                    Boolean result = (Boolean)msg.obj;
                    onDeleteRemoteFile(result, msg.arg1,msg.arg2);
                }
                    break;
                case MSG_ID_RENAME_REMOTE_FILE:{
                    boolean success =(msg.arg1 == 1);
                    onRenameRemoteFile(success);
                }
                    break;
                case MSG_ID_PROGRESS_CHANGED:{
                    notifyTransferProgressChanged(null);
                }
                    break;

                case MSG_ID_INITDATA_RROM_DB_FINISH:{

                }
                    break;
                default:
                    super.dispatchMessage(msg);
                    break;
            }
        }
    };
    

    /**
     * Every caller here passes null, so listeners learn only that something changed and must
     * re-read through the get*List methods.
     */
    private void notifyTransferDataChanged(List<Download> list){
        int i= 0;
        int len = mDataChangedListeners != null?mDataChangedListeners.size():0;
        for(; i < len; ++i){
            mDataChangedListeners.get(i).onTransferFileDataChanged(list);
        }
    }

    /**
     * Called only from mMainHandler, and also with null, so listeners re-query the lists for
     * current byte counts.
     */
    private void notifyTransferProgressChanged(List<Download> list){
        int i= 0;
        int len = mProgressChangedListeners != null?mProgressChangedListeners.size():0;
        for(; i < len; ++i){
            mProgressChangedListeners.get(i).onTransferFileProgressChanged(list);
        }
    }

    private FileEnum jniCreateFileEnum(){  //create bean object for jni
        return new FileEnum();
    }
}
