/*
 * Manages remote sound chat plugins in numbered slots like the other slot-based managers, but
 * stores them behind the IRemoteSound interface and picks the implementation when a slot is
 * created. It uses RemoteSound2ChatJni when videoTwo is true and RemoteSoundChatJni otherwise. The
 * first getInstance call fixes that flag, and setVideoTwo can change it later, which affects only
 * slots created afterwards. Connecting, adding listeners and starting capture request a plugin and
 * may open a new slot; cancelling, removing listeners and stopping capture only read the current
 * slot. Slot creation, counter use, reset and connection steps are logged under the
 * AndroidSunlogin tag.
 */
package com.brivatia.sunlogin.manager;

import android.util.Log;

import com.brivatia.sunlogin.bean.PluginParam;
import com.brivatia.sunlogin.plugin.JavaPlugin;
import com.brivatia.sunlogin.plugin.remotesound2chat.RemoteSound2ChatJni;
import com.brivatia.sunlogin.plugin.remotesoundchat.IRemoteSound;
import com.brivatia.sunlogin.plugin.remotesoundchat.IRemoteSoundChatListener;
import com.brivatia.sunlogin.plugin.remotesoundchat.RemoteSoundChatJni;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SoundPluginManager extends BasePluginManager {

    /* 单例模式 */
    private static volatile SoundPluginManager instance;
    /* java插件标记 */
    private static final int INITIAL_VALUE = 2021;
    /* 原子操作int类 */
    private final AtomicInteger atomicInteger = new AtomicInteger(INITIAL_VALUE);
    /* IRemoteSound -- java插件类 */
    private final ConcurrentHashMap<Integer, IRemoteSound> mSoundMap;
    /* 是否重置java插件标记 */
    private boolean doReset;
    /* java插件当前标记 */
    private int currentIndex = 0;
    /* true 时创建 RemoteSound2ChatJni，否则创建 RemoteSoundChatJni */
    private boolean videoTwo;

    /**
     * A new slot opens only when request is true and a reset is pending or currentIndex is still
     * 0, below 2021. For example, the first requesting call stores a plugin at 2021, and after the
     * current slot is removed the next one gets 2022.
     */
    public int getCurrentIndex(boolean request) {
        if ((doReset || currentIndex < INITIAL_VALUE) && request) {
            currentIndex = getAtomicIndex();
            doReset = false;
            generationSoundPluginIndex(currentIndex);
        }
        return currentIndex;
    }

    public IRemoteSound getSoundPlugin() {
        int index = getCurrentIndex(true);
        return mSoundMap.get(index);
    }

    public IRemoteSound getSoundPlugin(boolean request) {
        int index = getCurrentIndex(request);
        return mSoundMap.get(index);
    }

    public int getCurrentIndex() {
        return getCurrentIndex(false);
    }

    /**
     * Receives the isMobile argument of the first getInstance call as videoTwo.
     */
    private SoundPluginManager(boolean videoTwo) {
        this.videoTwo = videoTwo;
        mSoundMap = new ConcurrentHashMap<>();
    }

    private IRemoteSound generationSoundPluginIndex(int index) {
        IRemoteSound remoteSoundChatJni;
        // The flag is read only at creation time, so existing slots keep their implementation
        // after setVideoTwo.
        if (videoTwo) {
            Log.i("AndroidSunlogin", "new RemoteSound2ChatJni index = " + index);
            remoteSoundChatJni = new RemoteSound2ChatJni();
        } else {
            remoteSoundChatJni = new RemoteSoundChatJni();
        }
        mSoundMap.put(index, remoteSoundChatJni);
        Log.i("AndroidSunlogin", "SoundPlugin generationSoundPluginIndex currentIndex = " + currentIndex);
        return remoteSoundChatJni;
    }

    /**
     * 原子整数自动增长
     *
     * @return 自增前的当前标记
     */
    private int getAtomicIndex() {
        // getCurrentIndex assigns the new slot only after this returns, so the log shows the
        // previous slot, 0 on the first call.
        Log.i("AndroidSunlogin", "SoundPlugin getAtomicIndex currentIndex = " + currentIndex);
        return atomicInteger.getAndIncrement();
    }

    /**
     * isMobile is used only when this call creates the manager; later calls return the existing
     * instance and ignore the argument, and setVideoTwo changes the choice afterwards.
     */
    public static SoundPluginManager getInstance(boolean isMobile) {
        if (instance == null) {
            synchronized (SoundPluginManager.class) {
                if (instance == null) {
                    instance = new SoundPluginManager(isMobile);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean addConnectorListener(JavaPlugin.IConnectorListener listener) {
        Log.i("AndroidSunlogin", "SoundPlugin addConnectorListener start");
        IRemoteSound plugin = getSoundPlugin();
        Log.i("AndroidSunlogin", "SoundPlugin addConnectorListener videoTwo = " + videoTwo + " soundPlugin = " + plugin);
        // Returns false when no plugin is found; otherwise the plugin's own connector-listener
        // method decides.
        return plugin != null && plugin.addConnectorSoundListener(listener);
    }

    public boolean addPluginListener(IRemoteSoundChatListener listener) {
        IRemoteSound plugin = getSoundPlugin();
        return plugin != null && plugin.addRemoteSoundChatListener(listener);
    }

    @Override
    public boolean cancelPlugin() {
        IRemoteSound plugin = getSoundPlugin(false);
        return plugin != null && plugin.cancelSoundPlugin();
    }

    /**
     * 清空全部java插件类
     */
    public void clearSoundPlugin() {
        // Removal inside a ConcurrentHashMap key-set loop is allowed, and each removed plugin
        // releases its native object.
        for (int index : mSoundMap.keySet()) {
            removeSoundPlugin(index);
        }
    }

    @Override
    public boolean connectPlugin(PluginParam pluginParam) {
        IRemoteSound plugin = getSoundPlugin();
        Log.i("AndroidSunlogin", "SoundPlugin connectPlugin videoTwo = " + videoTwo + " soundPlugin = " + plugin);
        return plugin != null && plugin.connectSoundPlugin(pluginParam);
    }

    public IRemoteSound getSoundPluginIndex(int index) {
        return mSoundMap.get(index);
    }

    @Override
    public boolean removeConnectorListener(JavaPlugin.IConnectorListener listener) {
        Log.i("AndroidSunlogin", "SoundPlugin removeConnectorListener start");
        IRemoteSound plugin = getSoundPlugin(false);
        Log.i("AndroidSunlogin", "SoundPlugin removeConnectorListener videoTwo = " + videoTwo + " soundPlugin = " + plugin);
        return plugin != null && plugin.removeConnectorSoundListener(listener);
    }
    /**
     *  移除java插件
     */
    public void removeCurrentSoundPlugin(){
        removeSoundPlugin(getCurrentIndex(false));
    }

    public boolean removePluginListener(IRemoteSoundChatListener listener) {
        // Reads the current slot without requesting one, so this returns false after that slot was
        // removed.
        IRemoteSound plugin = getSoundPlugin(false);
        return plugin != null && plugin.removeRemoteSoundChatListener(listener);
    }

    public void removeSoundPlugin(int index) {
        // Marks a reset when the removed slot is the current one and keeps any reset already
        // pending; removing another slot changes nothing else.
        doReset = (doReset || currentIndex == index);
        IRemoteSound plugin = mSoundMap.remove(index);
        if (plugin != null) {
            plugin.onReleaseCxxObject();
        }
    }

    public void resetSoundIndex() {
        Log.i("AndroidSunlogin", "SoundPlugin resetSoundIndex currentIndex = " + currentIndex);
        doReset = true;
    }

    /**
     * Does not replace the current plugin; the new value applies when the next slot is created,
     * for example after resetSoundIndex and a requesting call.
     */
    public void setVideoTwo(boolean videoTwo) {
        this.videoTwo = videoTwo;
    }

    public boolean startCapture() {
        // Requests a plugin, so starting capture after a reset creates a new one, whereas
        // stopCapture only reads the current slot and returns false once it was removed.
        IRemoteSound plugin = getSoundPlugin();
        return plugin != null && plugin.startCapture();
    }

    public boolean stopCapture() {
        IRemoteSound plugin = getSoundPlugin(false);
        return plugin != null && plugin.stopCapture();
    }

}
