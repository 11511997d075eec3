/*
 * Manages file-sending plugins in numbered slots: slot numbers come from an atomic counter
 * starting at 2021, a map links each slot to a FileTransferJni, and a reset flag makes the next
 * requesting call open a new slot with a fresh plugin. Sending files, cancelling a file, reading
 * attributes, and getting or setting the save directory all request the current plugin, so any of
 * them can start a new slot. cancelPlugin and listener removal only read the current slot. When
 * the lookup finds no plugin, each call returns a neutral value: false, null, an empty string or
 * 0.
 */
package com.brivatia.sunlogin.manager;

import com.brivatia.sunlogin.bean.FileTransferBean;
import com.brivatia.sunlogin.bean.PluginParam;
import com.brivatia.sunlogin.plugin.JavaPlugin;
import com.brivatia.sunlogin.plugin.filetransfer.FileTransferJni;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class FileTransferManager extends BasePluginManager {

    /**
     * The JVM initialises this nested class, and so builds the manager, on the first getInstance
     * call, and class initialisation runs once even when several threads call at the same time.
     */
    public static final class InstanceHolder {
        static final FileTransferManager instance = new FileTransferManager();

        private InstanceHolder() {
        }
    }
    /* java插件标记 */
    private static final int INITIAL_VALUE = 2021;
    /* 原子操作int类 */
    private final AtomicInteger atomicInteger = new AtomicInteger(INITIAL_VALUE);
    /* FileTransferJni -- java插件类 */
    private final ConcurrentHashMap<Integer, FileTransferJni> mFileTansMap;
    /* 是否重置java插件标记 */
    private boolean doReset;
    /* java插件当前标记 */
    private int currentIndex = 0;

    /**
     * Opens a slot only when request is true and a reset is pending or currentIndex is still the
     * starting 0. For example, the first requesting call stores a plugin at 2021 and the counter
     * moves to 2022.
     */
    public synchronized int getCurrentIndex(boolean request) {
        if ((doReset || currentIndex < INITIAL_VALUE) && request) {
            currentIndex = getAtomicIndex();
            doReset = false;
            generationFileTansPluginIndex(currentIndex);
        }
        return currentIndex;
    }

    public FileTransferJni getFileTansPlugin() {
        int index = getCurrentIndex(true);
        return mFileTansMap.get(index);
    }

    private FileTransferManager() {
        mFileTansMap = new ConcurrentHashMap<>();
    }

    public FileTransferJni getFileTansPlugin(boolean request) {
        int index = getCurrentIndex(request);
        return mFileTansMap.get(index);
    }

    public int getCurrentIndex() {
        return getCurrentIndex(false);
    }

    private FileTransferJni generationFileTansPluginIndex(int index) {
        FileTransferJni mFileTransferJni = new FileTransferJni();
        mFileTansMap.put(index, mFileTransferJni);
        return mFileTransferJni;
    }

    /**
     * 原子整数自动增长
     *
     * @return 自增前的当前标记
     */
    private int getAtomicIndex() {
        return atomicInteger.getAndIncrement();
    }

    public static FileTransferManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public boolean addConnectorListener(JavaPlugin.IConnectorListener listener) {
        JavaPlugin plugin = getFileTansPlugin();
        return plugin != null && plugin.addConnectorListener(listener);
    }

    @Override
    public boolean addPluginListener(JavaPlugin.IPluginListener listener) {
        FileTransferJni plugin = getFileTansPlugin();
        return plugin != null && plugin.addPluginListener(listener);
    }

    /**
     * 取消发送文件
     *
     * @param fileId 传文件编号
     */
    public boolean cancelFile(int fileId) {
        // Requests the plugin, so after the current slot was removed this creates a new plugin and
        // forwards the cancel to it instead of returning false.
        FileTransferJni plugin = getFileTansPlugin();
        return plugin != null && plugin.cancelFile(fileId);
    }

    @Override
    public boolean cancelPlugin() {
        JavaPlugin plugin = getFileTansPlugin(false);
        return plugin != null && plugin.CancelPlugin();
    }

    /**
     * 清空全部java插件类
     */
    public void clearFileTansPlugin() {
        // Removal during iteration over a ConcurrentHashMap key set is permitted, and each removed
        // plugin's native object is released.
        for (int index : mFileTansMap.keySet()) {
            removeFileTansPlugin(index);
        }
    }

    @Override
    public boolean connectPlugin(PluginParam pluginParam) {
        JavaPlugin plugin = getFileTansPlugin();
        return plugin != null && plugin.connectPlugin(pluginParam);
    }

    /**
     * 获取传输文件功能信息
     */
    public FileTransferBean getFileAttribute(int fileId) {
        FileTransferJni plugin = getFileTansPlugin();
        // Returns null when no plugin is found.
        return plugin != null ? plugin.getFileAttribute(fileId) : null;
    }

    public FileTransferJni getFileTansPluginIndex(int index) {
        return mFileTansMap.get(index);
    }

    /**
     * 获取文件保存目录
     *
     * @return 目录路径
     */
    public String getSavePath() {
        FileTransferJni plugin = getFileTansPlugin();
        // Returns an empty string, not null, when the lookup finds no plugin.
        return plugin != null ? plugin.getSavePath() : "";
    }

    @Override
    public boolean removeConnectorListener(JavaPlugin.IConnectorListener listener) {
        JavaPlugin plugin = getFileTansPlugin(false);
        return plugin != null && plugin.removeConnectorListener(listener);
    }

    /**
     * 移除java插件
     */
    public void removeCurrentFileTansPlugin() {
        removeFileTansPlugin(getCurrentIndex(false));
    }

    public void removeFileTansPlugin(int index) {
        // Marks a reset when the removed slot is the current one; a reset that is already pending
        // stays set.
        doReset = (doReset || currentIndex == index);
        JavaPlugin plugin = mFileTansMap.remove(index);
        if (plugin != null) {
            // The native object is released only after the map entry is gone.
            plugin.onReleaseCxxObject();
        }
    }

    @Override
    public boolean removePluginListener(JavaPlugin.IPluginListener listener) {
        FileTransferJni plugin = getFileTansPlugin(false);
        return plugin != null && plugin.removePluginListener(listener);
    }

    public void resetFileTansIndex() {
        doReset = true;
    }

    /**
     * 发送文件
     *
     * @param filePath 文件路径
     * @param fileId   传输文件编号
     */
    public synchronized int sendFile(String filePath, int fileId, boolean isFolder) {
        // The method is synchronized on the manager, the same lock getCurrentIndex uses, so sends
        // from different threads run one at a time; it returns 0 when no plugin is found.
        FileTransferJni plugin = getFileTansPlugin();
        return plugin != null ? plugin.sendFile(filePath, fileId, isFolder) : 0;
    }

    /**
     * 设置文件保存路径
     *
     * @param path 文件路径
     * @return true 保存成功
     */
    public boolean setSavePath(String path) {
        FileTransferJni plugin = getFileTansPlugin();
        return plugin != null && plugin.setSavePath(path);
    }

}
