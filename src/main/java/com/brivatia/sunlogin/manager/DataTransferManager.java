/*
 * Keeps data-transfer plugins in numbered slots and sends every plugin call of the manager to the
 * plugin in the current slot, using one shared map from slot number to DataTransferJni. The
 * current slot number starts at 0, which is below 2021. The first call that asks for a plugin
 * therefore takes 2021 from the atomic counter, creates a plugin and stores it under that key;
 * later slots count up to 2022, 2023 and so on. Removing the current slot, or calling
 * resetDataTransIndex, sets a reset flag, so the next requesting call opens a fresh slot.
 * Connecting, adding listeners and sending request a plugin, while cancelling and removing
 * listeners only read the current slot and never create one.
 */
package com.brivatia.sunlogin.manager;

import com.brivatia.sunlogin.bean.PluginParam;
import com.brivatia.sunlogin.plugin.JavaPlugin;
import com.brivatia.sunlogin.plugin.datatransfer.DataTransferJni;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DataTransferManager extends BasePluginManager {

    /* 单例模式 */
    private static DataTransferManager instance;
    /* java插件标记 */
    private static final int INITIAL_VALUE = 2021;
    /* 原子操作int类 */
    private final AtomicInteger atomicInteger = new AtomicInteger(INITIAL_VALUE);
    /* DataTransferJni -- java插件类 */
    private final ConcurrentHashMap<Integer, DataTransferJni> mDataTransferMap;
    /* 是否重置java插件标记 */
    private boolean doReset;
    /* java插件当前标记 */
    private int currentIndex = 0;

    /**
     * A new slot opens only when request is true and either a reset is pending or no slot was ever
     * opened. Example: the first call with true gives 2021. After removeDataTransPlugin(2021),
     * getCurrentIndex(true) returns 2022 with a new plugin, while getCurrentIndex(false) keeps
     * returning 2021 until then.
     */
    public synchronized int getCurrentIndex(boolean request) {
        if ((doReset || currentIndex < INITIAL_VALUE) && request) {
            currentIndex = getAtomicIndex();
            doReset = false;
            generationDataTransPluginIndex(currentIndex);
        }
        return currentIndex;
    }

    /**
     * Always requests, so a missing or reset slot is replaced before the map lookup.
     */
    public DataTransferJni getDataTransPlugin() {
        int index = getCurrentIndex(true);
        return mDataTransferMap.get(index);
    }

    /**
     * With request false a removed current slot is not replaced, so the lookup yields null and the
     * callers below return false.
     */
    public DataTransferJni getDataTransPlugin(boolean request) {
        int index = getCurrentIndex(request);
        return mDataTransferMap.get(index);
    }

    public int getCurrentIndex() {
        return getCurrentIndex(false);
    }

    private DataTransferManager() {
        mDataTransferMap = new ConcurrentHashMap<>();
    }

    private DataTransferJni generationDataTransPluginIndex(int index) {
        DataTransferJni mDataTransferJni = new DataTransferJni();
        mDataTransferMap.put(index, mDataTransferJni);
        return mDataTransferJni;
    }

    /**
     * 原子整数自动增长
     *
     * @return 自增前的当前标记
     */
    private int getAtomicIndex() {
        return atomicInteger.getAndIncrement();
    }

    /**
     * Created on the first call; the second null check inside the class lock stops two threads
     * that both saw null from building two managers.
     */
    public static DataTransferManager getInstance() {
        if (instance == null) {
            synchronized (DataTransferManager.class) {
                if (instance == null) {
                    instance = new DataTransferManager();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean addConnectorListener(JavaPlugin.IConnectorListener listener) {
        JavaPlugin plugin = getDataTransPlugin();
        return plugin != null && plugin.addConnectorListener(listener);
    }

    @Override
    public boolean addPluginListener(JavaPlugin.IPluginListener listener) {
        DataTransferJni plugin = getDataTransPlugin();
        return plugin != null && plugin.addPluginListener(listener);
    }

    @Override
    public boolean cancelPlugin() {
        JavaPlugin plugin = getDataTransPlugin(false);
        return plugin != null && plugin.CancelPlugin();
    }

    /**
     * 清空全部java插件类
     */
    public void clearDataTransPlugin() {
        // ConcurrentHashMap key-set iteration allows removal inside the loop, and each removed
        // plugin releases its native object.
        for (int index : mDataTransferMap.keySet()) {
            removeDataTransPlugin(index);
        }
    }

    @Override
    public boolean connectPlugin(PluginParam pluginParam) {
        JavaPlugin plugin = getDataTransPlugin();
        return plugin != null && plugin.connectPlugin(pluginParam);
    }

    public DataTransferJni getDataTransPluginIndex(int index) {
        return mDataTransferMap.get(index);
    }

    @Override
    public boolean removeConnectorListener(JavaPlugin.IConnectorListener listener) {
        JavaPlugin plugin = getDataTransPlugin(false);
        return plugin != null && plugin.removeConnectorListener(listener);
    }

    /**
     * 移除java插件
     */
    public void removeCurrentDataTransPlugin() {
        removeDataTransPlugin(getCurrentIndex());
    }

    public void removeDataTransPlugin(int index) {
        // Set when the current slot goes away and kept if already set; removing some other slot
        // leaves the flag as it was.
        doReset = (doReset || currentIndex == index);
        JavaPlugin plugin = mDataTransferMap.remove(index);
        if (plugin != null) {
            // The native object is freed only after the plugin is out of the map, so later lookups
            // no longer return it.
            plugin.onReleaseCxxObject();
        }
    }

    @Override
    public boolean removePluginListener(JavaPlugin.IPluginListener listener) {
        DataTransferJni plugin = getDataTransPlugin(false);
        return plugin != null && plugin.removePluginListener(listener);
    }

    public void resetDataTransIndex() {
        doReset = true;
    }

    public boolean sendData(String data) {
        DataTransferJni plugin = getDataTransPlugin();
        return plugin != null && plugin.sendData(data);
    }

}
