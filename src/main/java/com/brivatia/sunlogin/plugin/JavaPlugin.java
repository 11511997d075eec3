/*
 * Base for native-backed connection plugins: it opens and closes a native connection, signs the
 * session when app credentials are given, and turns native connector events into listener calls.
 * Native code reports events through jniCallOnConnectorOnEvent or jniCallRelease; both post a
 * message that onDispatchMessage routes to onConnectorOnEvent, which updates the connected and
 * disconnected flags and notifies listeners. The native object is released only on the second of
 * two triggers, a disconnect event and an onReleaseCxxObject call, which needRelease tracks and
 * connectPlugin resets.
 */
package com.brivatia.sunlogin.plugin;

import android.os.Message;
import android.text.TextUtils;

import com.brivatia.sunlogin.bean.PluginParam;
import com.brivatia.sunlogin.jni.JavaCxxManager;
import com.brivatia.sunlogin.utils.MD5;
import com.brivatia.sunlogin.utils.StringUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class JavaPlugin extends JavaCxxManager {

  public static final String TAG = "AndroidSunlogin";

  private static final int MSG_ID_CONNECTEVENT = 1000;
  static {
    System.loadLibrary("plugin_interface");
  }

  private ArrayList<IConnectorListener> mConnectorListeners;
  private final AtomicBoolean isConnected = new AtomicBoolean(false);

  /**
   * Becomes true on the first of onDisconnected or onReleaseCxxObject; the second one, finding it
   * already true, calls the inherited release.
   */
  private final AtomicBoolean needRelease = new AtomicBoolean(false);

  /**
   * Latches on event 4 so later events are dropped until connectPlugin clears it.
   */
  private boolean disconnected;

  public JavaPlugin() {
    onWeakCxxRef();
  }

  private ArrayList<IConnectorListener> getConnectorListeners() {
    if (mConnectorListeners == null) {
      mConnectorListeners = new ArrayList<>();
    }
    return mConnectorListeners;
  }

  public boolean addConnectorListener(IConnectorListener listener) {
    if (listener == null) {
      return false;
    } else if (getConnectorListeners().contains(listener)) {
      return false;
    } else {
      return getConnectorListeners().add(listener);
    }
  }

  /**
   * 断开plugin的连接
   *
   * @return true 成功，false失败
   */
  public boolean CancelPlugin() {
    // Clears the flag before asking native code to disconnect; the result is true only when the
    // native call returns 0.
    if (isConnected()) {
      isConnected.set(false);
    }
    return nativeDisconnectPlugin() == 0;
  }

  public boolean connectPlugin(PluginParam param) {
    supportSSL(false);
    String address = param.getAddress();
    String session = param.getSession();
    String appId = param.getAppId();
    String appKey = param.getAppKey();

    // With both credentials, the session gets an OPENID suffix appId:rand:sign, where sign is the
    // MD5 of the DES output of appId, the separator and appKey keyed by appId, followed by a fresh
    // 8-character random string.
    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
      String randStr = StringUtil.randStr(8);
      String desKey = nativeEncryptDES(appId + "*slsdk*" + appKey, appId);
      String sign = MD5.string2Md5(desKey + randStr);
      String openId = appId + ":" + randStr + ":" + sign;
      session += ":[OPENID]:" + openId;
    }
    // Reset before connecting so events from the new connection are not dropped and release
    // tracking starts over.
    disconnected = false;
    needRelease.set(false);
    return nativeConnectPlugin(address, session, param.getRemoteIp(), param.getP2pService(),
            param.getP2pSid(), param.isAllowKcp()) == 0;
  }

  public boolean isConnected() {
    // Also false once the inherited isRelease reports release, even if no disconnect event
    // arrived.
    return isConnected.get() && !isRelease();
  }

  public void jniCallOnConnectorOnEvent(int event, int arg) {
    postMainThread(MSG_ID_CONNECTEVENT, event, arg, null);
  }

  public void jniCallRelease() {
    // Reported as event 4, so a native release goes through the same disconnect path.
    postMainThread(MSG_ID_CONNECTEVENT, 4, 0, null);
  }

  public native int nativeConnectPlugin(String address, String session, String remoteIp,
          String p2pService, String p2pSid, boolean allowKcp);

  public native int nativeDisconnectPlugin();

  public void onConnected() {
    isConnected.set(true);
  }

  public int onConnectorOnEvent(int event, int arg) {
    // After a disconnect, every event, including a repeated 4, returns 0 without touching state or
    // listeners.
    if (disconnected) {
      return 0;
    } else {
      disconnected = 4 == event;
    }

    if (3 == event) {
      onConnected();
    }

    if (4 == event) {
      onDisconnected();
    }

    ArrayList<IConnectorListener> listeners = mConnectorListeners;
    int records = listeners == null ? 0 : listeners.size();
    int index = records - 1;
    // Listeners are called from the newest to the oldest.
    while (index >= 0) {
      mConnectorListeners.get(index).onStatusChanged(event, arg);
      index--;
    }
    return 0;
  }

  public void onDisconnected() {
    isConnected.set(false);
    if (!needRelease.compareAndSet(false, true)) {
      super.onReleaseCxxObject();
    } else {
      needRelease.set(true);
    }
  }


  @Override
  public boolean onDispatchMessage(Message msg) {
    if (MSG_ID_CONNECTEVENT == msg.what) {
      onConnectorOnEvent(msg.arg1, msg.arg2);
      return true;
    }

    return super.onDispatchMessage(msg);
  }

  @Override
  public long onReleaseCxxObject() {
    if (!needRelease.compareAndSet(false, true)) {
      return super.onReleaseCxxObject();
    } else {
      needRelease.set(true);
      return 0;
    }
  }

  public void removeAllConnectorListener() {
    ArrayList<IConnectorListener> listeners = getConnectorListeners();
    listeners.clear();
  }

  public boolean removeConnectorListener(IConnectorListener listener) {
    if (listener == null) {
      return false;
    }
    ArrayList<IConnectorListener> listeners = getConnectorListeners();
    if (!listeners.contains(listener)) {
      return false;
    } else {
      return listeners.remove(listener);
    }
  }

  public void supportSSL(boolean supportSSL) {
    if (isConnected()){
      nativeSupportSSL(supportSSL);
    }
  }

  private static Class<?> jniGetPluginUtil() {
    return (PluginUtil.class);
  }

  private native String nativeEncryptDES(String input, String key);

  public native String nativeDecryptDES(String input, String key);

  private native void nativeSupportSSL(boolean supportSSL);

  public interface IConnectorListener extends com.brivatia.sunlogin.jni.IConnectorListener {
  }

  public interface IPluginListener extends com.brivatia.sunlogin.jni.IPluginListener {
  }
}
