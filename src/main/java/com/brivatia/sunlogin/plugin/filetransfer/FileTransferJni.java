/*
 * File-transfer plugin: wraps native calls to send and cancel files, read file attributes and get
 * or set the save path. When native code reports a new file through jniCallbackNewFile, the id
 * travels in arg1 of a message to a main-looper Handler, which calls onNewFileArrived on the main
 * thread to notify each listener in order of addition.
 */
package com.brivatia.sunlogin.plugin.filetransfer;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.brivatia.sunlogin.bean.FileTransferBean;
import com.brivatia.sunlogin.plugin.JavaPlugin;

import java.util.ArrayList;

public class FileTransferJni extends JavaPlugin {

  private static final int MSG_ID_ON_NEW_FILE = 1001;

  static {
    try {
      System.loadLibrary("file_transfer");
    } catch (Exception e) {
      e.printStackTrace();
      Log.i(TAG, "loadLibrary exception, error message: " + e.getMessage());
    }
  }

  @SuppressLint("HandlerLeak")
  private final Handler mMainHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void dispatchMessage(Message msg) {
      switch (msg.what) {
        case MSG_ID_ON_NEW_FILE: {
          onNewFileArrived(msg.arg1);
        }
        break;
        default: {
        }
        break;
      }
    }
  };

  private ArrayList<IFileTransferListener> mPluginListeners = new ArrayList<IFileTransferListener>();

  private void jniCallbackNewFile(int fileId) {
    Message.obtain(mMainHandler, MSG_ID_ON_NEW_FILE, fileId, 0).sendToTarget();
  }

  /**
   * Returns the FileTransferBean class, the type nativeGetFileAttr returns; no Java code here
   * calls it.
   */
  private Class<?> jniFindClassOfBean() {
    return FileTransferBean.class;
  }

  private native boolean nativeCancelFile(int fileID);

  private native long nativeCreateCxxObject();

  private native FileTransferBean nativeGetFileAttr(int fileID);

  private native String nativeGetSavePath();

  private native int nativeSendFile(String filePath, int action, boolean sendDir);

  private native int nativeSetErrorLevel(int level);

  private native boolean nativeSetSavePath(String savePath);

  private void onNewFileArrived(int fileID) {
    for (IFileTransferListener listener : mPluginListeners) {
      listener.onNewFileArrived(fileID);
    }
  }

  /**
   * 添加监听
   **/
  public boolean addPluginListener(IPluginListener listener) {
    if (listener == null) {
      return false;
    }
    // The listener must implement IFileTransferListener, or the cast throws ClassCastException.
    return mPluginListeners.add((IFileTransferListener) listener);
  }

  /**
   * 取消文件
   *
   * @param fileID 文件ID
   **/
  public boolean cancelFile(int fileID) {
    return nativeCancelFile(fileID);
  }

  /**
   * 文件属性
   *
   * @param fileID 文件ID
   **/
  public FileTransferBean getFileAttribute(int fileID) {
    return nativeGetFileAttr(fileID);
  }

  /**
   * 获取文件保存路径
   **/
  public String getSavePath() {
    return nativeGetSavePath();
  }

  @Override
  public long onCreateCxxObject() {
    // The native object is created first, then the Android SDK level is passed to
    // nativeSetErrorLevel before the pointer is returned.
    long pointer = nativeCreateCxxObject();
    nativeSetErrorLevel(Build.VERSION.SDK_INT);
    return pointer;
  }

  /**
   * 删除监听
   **/
  public boolean removePluginListener(IPluginListener listener) {
    if (listener == null) {
      return false;
    }
    // Removes only the first occurrence, so a listener added twice stays registered once.
    return mPluginListeners.remove(listener);
  }

  /**
   * 发送文件
   **/
  public int sendFile(String filePath, int action, boolean sendDir) {
    // Returns the native result as is.
    return nativeSendFile(filePath, action, sendDir);
  }

  /**
   * 设置文件保存路径
   *
   * @param savePath 文件保存到磁盘上的路径
   **/
  public boolean setSavePath(String savePath) {
    return nativeSetSavePath(savePath);
  }
}
