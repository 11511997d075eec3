/*
 * Java side of a native sound-chat plugin. A static initializer loads two native libraries, and
 * the IRemoteSound calls go either to inherited JavaPlugin connection methods or to native capture
 * functions. A local list keeps the chat listeners. Capture start and stop are refused until the
 * inherited isConnected reports a connection, so connectSoundPlugin has to succeed before
 * startCapture can reach native code.
 */
package com.brivatia.sunlogin.plugin.remotesound2chat;

import android.util.Log;

import com.brivatia.sunlogin.bean.PluginParam;
import com.brivatia.sunlogin.plugin.JavaPlugin;
import com.brivatia.sunlogin.plugin.remotesoundchat.IRemoteSound;
import com.brivatia.sunlogin.plugin.remotesoundchat.IRemoteSoundChatListener;

import java.util.ArrayList;

public class RemoteSound2ChatJni extends JavaPlugin implements IRemoteSound {

    private static final String TAG = "RemoteSoundChatJni";

    /**
     * Stays null until the first successful add creates it. Duplicates are kept, because
     * ArrayList.add does not check membership.
     */
    private ArrayList<IRemoteSoundChatListener> mListeners;

    static {
        // Runs once when the class is initialized, so the native methods below can bind. A missing
        // library raises UnsatisfiedLinkError at that point, and the class cannot be used.
        System.loadLibrary("webrtcaudio");
        System.loadLibrary("soundchat2");
    }

    /**
     * 本方法用于把java层的回调函数与底层的回调函数建立关联。
     *
     *
     * @return cxx层的对象
     */
    private native int nativeCreateCxxObject();

    /**
     * 本方法用于开始采集主控端的相关声音数据。
     *
     * @return 是否调用成功
     */
    private native boolean nativeStartCaptureRemoteSound();

    /**
     * 本方法用于停止采集主控端的相关声音数据。
     *
     * @return 是否调用成功
     */
    private native boolean nativeStopCaptureRemoteSound();

    /**
     *  添加连接器监听
     *
     * @param listener 连接器数据传输监听
     *
     * @return 是否调用成功
     */
    @Override
    public boolean addConnectorSoundListener(IConnectorListener listener) {
        Log.i("AndroidSunlogin","SoundPlugin addConnectorSoundListener start");
        return addConnectorListener(listener);
    }

    /*
     *  添加主被控端音频数据界面显示监听器
     * @param listener 主被控端音频数据界面显示监听
     * @return 是否调用成功
     */
    @Override
    public boolean addRemoteSoundChatListener(IRemoteSoundChatListener listener) {
        if(listener == null) {
            return false;
        }
        // Because the list is only created here, removal has to tolerate a null list.
        if(mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
        return true;
    }
    /**
     * 取消声音插件。
     *
     * @return 是否调用成功 [ true : 成功    false: 失败]
     */
    @Override
    public boolean cancelSoundPlugin() {
        return CancelPlugin();
    }

    /**
     * 本方法用于使语音聊天插件连接到Device。
     *
     * @param pluginParam {@link PluginParam 具体参数信息}
     *
     * @return boolean 是否成功调用本方法。true：调用成功。false：调用失败。
     */
    @Override
    public boolean connectSoundPlugin(PluginParam pluginParam) {
        Log.i("AndroidSunlogin","connectSoundPlugin pluginParam");
        return connectPlugin(pluginParam);
    }

    @Override
    public long onCreateCxxObject() {
        // The native handle comes back as an int and is widened to long to match the interface.
        return nativeCreateCxxObject();
    }


    /**
     * 移除连接器监听
     * @param listener  连接器监听
     *
     * @return 是否调用成功
     */
    @Override
    public boolean removeConnectorSoundListener(IConnectorListener listener) {
        return removeConnectorListener(listener);
    }

    /*
     * 删除主被控端音频数据界面显示监听器
     * @param listener 删除主被控端音频数据界面显示监听
     * @return 是否调用成功
     */
    @Override
    public boolean removeRemoteSoundChatListener(IRemoteSoundChatListener listener) {
        if(listener == null) {
            return false;
        }
        // List.remove drops only the first matching entry, so a listener added twice is still
        // registered once after one call.
        if((mListeners != null) && mListeners.contains(listener)) {
            mListeners.remove(listener);
            return true;
        }
        return false;
    }

    /**
     * 已连接时开始采集远程声音数据。
     *
     * @return boolean 是否成功调用本方法。true：调用成功。false：调用失败。
     */
    @Override
    public boolean startCapture() {
        // Without a connection the native capture is never called and false is returned directly.
        if (!isConnected()) {
            return false;
        }
        return nativeStartCaptureRemoteSound();
    }


    /**
     * 已连接时停止采集远程声音数据。
     *
     * @return boolean 是否成功调用本方法。true：调用成功。false：调用失败。
     */
    @Override
    public boolean stopCapture() {
        if (!isConnected()) {
            return false;
        }
        return nativeStopCaptureRemoteSound();
    }


}
