/*
 * Data-transfer plugin: creates its native object, sends strings to native code, and passes
 * strings received from native code to registered listeners. jniCallbackRecvData wraps the string
 * in a message for a main-looper Handler, so onRecvicedData calls listeners on the main thread in
 * the order they were added.
 */
package com.brivatia.sunlogin.plugin.datatransfer;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.brivatia.sunlogin.plugin.JavaPlugin;

import java.util.ArrayList;

public class DataTransferJni extends JavaPlugin {

  private static final int MSG_ID_ON_RECV_DATA = 1001;

  static {
    try {
      System.loadLibrary("data_transfer");
    } catch (Exception e) {
      e.printStackTrace();
      Log.i(TAG, "loadLibrary exception, error message: " + e.getMessage());
    }
  }

  @SuppressLint("HandlerLeak")
  private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void dispatchMessage(Message msg) {
      switch (msg.what) {
        case MSG_ID_ON_RECV_DATA: {
          onRecvicedData(msg.obj.toString());
        }
        break;
        default: {
        }
        break;
      }
    }
  };

  /**
   * Unlike connector listeners, duplicates are allowed, so a listener added twice is called twice
   * per message.
   */
  private ArrayList<IDataTransferListener> mPluginListeners = new ArrayList<IDataTransferListener>();

  private void jniCallbackRecvData(String data) {
    Message msg = Message.obtain(mMainHandler, MSG_ID_ON_RECV_DATA, data);
    msg.sendToTarget();
  }

  private native long nativeCreateCxxObject();

  private native boolean nativeSendData(String data);

  private void onRecvicedData(String data) {
    for (IDataTransferListener listener : mPluginListeners) {
      listener.onRecvicedData(data);
    }
  }

  /**
   * 添加监听
   **/
  public boolean addPluginListener(IPluginListener listener) {
    if (listener == null) {
      return false;
    }
    // The listener must implement IDataTransferListener or the cast throws.
    return mPluginListeners.add((IDataTransferListener) listener);
  }

  @Override
  public long onCreateCxxObject() {
    return nativeCreateCxxObject();
  }

  /**
   * 删除监听
   **/
  public boolean removePluginListener(IPluginListener listener) {
    if (listener == null) {
      return false;
    }
    return mPluginListeners.remove(listener);
  }

  /**
   * 发送数据
   **/
  public boolean sendData(String data) {
    // An empty string returns false without a native call; data must not be null.
    if (data.isEmpty()) {
      return false;
    }
    return nativeSendData(data);
  }
}
