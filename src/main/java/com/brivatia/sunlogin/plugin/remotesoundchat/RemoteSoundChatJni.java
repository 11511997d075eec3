/*
 * Older variant of the sound-chat plugin that loads one native library. It forwards IRemoteSound
 * calls to inherited JavaPlugin methods and to native capture functions. Its jniCall methods pass
 * playback requests on to the AudioTrackUtils singleton. Unlike the second variant, startCapture
 * and stopCapture call native code without checking for a connection. Deprecated capitalized
 * methods repeat the same operations under older names.
 */
package com.brivatia.sunlogin.plugin.remotesoundchat;

import com.brivatia.sunlogin.bean.PluginParam;
import com.brivatia.sunlogin.manager.util.AudioTrackUtils;
import com.brivatia.sunlogin.plugin.JavaPlugin;

import java.util.ArrayList;

public class RemoteSoundChatJni extends JavaPlugin implements IRemoteSound {

    public static final String TAG = "RemoteSoundChatJni";

    /**
     * Null until the first add. Add keeps duplicates, and remove drops one matching entry per
     * call.
     */
    private ArrayList<IRemoteSoundChatListener> mListeners;


    static {
        // Loaded during class initialization so the native declarations below can bind. A failure
        // surfaces as UnsatisfiedLinkError.
        System.loadLibrary("soundchat");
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
     * jni调用本函数，初始化java层的audioTrack
     * @param bitsPerSample
     * @param channels
     * @param sampleRate
     */
    public int jniCallInitAudioTrack(int bitsPerSample, int channels, int sampleRate) {
        // Every jniCall playback method here returns the constant 0 whatever the singleton does,
        // so the caller cannot learn of a failure from the return value.
        AudioTrackUtils.getInstance().initAudioTrack(bitsPerSample, channels, sampleRate);
        return 0;
    }

    public int jniCallStartPlayOut() {
        AudioTrackUtils.getInstance().startPlay();
        return 0;
    }

    public int jniCallStopPlayOut() {
        AudioTrackUtils.getInstance().stopPlay();
        return 0;
    }

    public int jniCallPausePlayOut() {
        AudioTrackUtils.getInstance().pausePlay();
        return 0;
    }

    /**
     * Unlike the playback calls, this method and jniCallGetMiniBuffer hand back the singleton's
     * own result.
     */
    public boolean jniCallUseAudioTrack() {
        return AudioTrackUtils.getInstance().useAudioTrack();
    }

    public void jniCallDecodeFrame(int sampleRatea, byte[] bufferLeft) {
        // The rate and buffer are handed over exactly as received, with no check or copy made
        // here.
        AudioTrackUtils.getInstance().decodeFrame(sampleRatea, bufferLeft);
    }

    public int jniCallGetMiniBuffer(int sampleRate, int channel, int length) {
        return AudioTrackUtils.getInstance().getMiniBuffer(sampleRate, channel, length);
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
        if(mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
        return true;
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
        if((mListeners != null) && mListeners.contains(listener)) {
            mListeners.remove(listener);
            return true;
        }
        return false;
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
        return connectPlugin(pluginParam);
    }

    @Override
    public long onCreateCxxObject() {
        // The native int handle is widened to long to satisfy the interface.
        return nativeCreateCxxObject();
    }


    /**
     *  添加连接器监听
     *
     * @param listener 连接器数据传输监听
     *
     * @return 是否调用成功
     */
    @Override
    public boolean addConnectorSoundListener(JavaPlugin.IConnectorListener listener) {
        return addConnectorListener(listener);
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

    /**
     * 开始采集远程声音数据。
     *
     * @return boolean 是否成功调用本方法。true：调用成功。false：调用失败。
     */
    @Override
    public boolean startCapture() {
        // There is no isConnected check here, so the native call is made even before
        // connectSoundPlugin has been called.
        return nativeStartCaptureRemoteSound();
    }

    /**
     * 停止采集远程声音数据。
     *
     * @return boolean 是否成功调用本方法。true：调用成功。false：调用失败。
     */
    @Override
    public boolean stopCapture() {
        return nativeStopCaptureRemoteSound();
    }

    /**
     * Makes the same native call as startCapture, kept under the older capitalized name.
     */
    @Deprecated
    public boolean StartCapture() {
        return nativeStartCaptureRemoteSound();
    }

    @Deprecated
    public boolean StopCapture() {
        return nativeStopCaptureRemoteSound();
    }

    /**
     * The boolean result of the add is discarded, so a null listener is rejected silently.
     */
    @Deprecated
    public void AddListener(IRemoteSoundChatListener listener){
        addRemoteSoundChatListener(listener);
    }
    @Deprecated
    public void RemoveListener(IRemoteSoundChatListener listener){
        removeRemoteSoundChatListener(listener);
    }

}
