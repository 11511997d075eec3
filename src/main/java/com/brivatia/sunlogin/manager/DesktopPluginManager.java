/*
 * Routes remote-desktop calls from the app to one current RemoteDesktopJni instance, kept in a map
 * keyed by increasing integer indices. getCurrentIndex(true) creates a new instance under the next
 * index when none has been made yet or after a reset, while getCurrentIndex(false) only reads the
 * current index, so its lookup can yield null once that entry is removed. Most public methods
 * fetch the instance one of these two ways, forward the call, and fall back to false, 0, null, an
 * empty string or a zero point when it is missing. Shortcut methods turn actions into a key name
 * plus a |-separated modifier string, choosing between Windows key combinations and native gesture
 * calls from the platform and system version set beforehand. Custom shortcuts are stored and read
 * back through ShortcutUtils under fixed names.
 */
package com.brivatia.sunlogin.manager;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.brivatia.sunlogin.bean.PluginParam;
import com.brivatia.sunlogin.manager.bean.MultiTouchItem;
import com.brivatia.sunlogin.manager.bean.ShortcutBean;
import com.brivatia.sunlogin.manager.encode.listener.YUVRenderListener;
import com.brivatia.sunlogin.manager.interfaces.IBluetoothListener;
import com.brivatia.sunlogin.manager.interfaces.IDragFileResultListener;
import com.brivatia.sunlogin.manager.interfaces.INotificationListener;
import com.brivatia.sunlogin.manager.interfaces.IPluginStopListener;
import com.brivatia.sunlogin.manager.interfaces.IReportMaxFpsListener;
import com.brivatia.sunlogin.manager.interfaces.IScreenShotListener;
import com.brivatia.sunlogin.manager.util.PlatformUtils;
import com.brivatia.sunlogin.manager.util.ShortcutUtils;
import com.brivatia.sunlogin.plugin.JavaPlugin;
import com.brivatia.sunlogin.plugin.remotedesktop.CompressionBuild;
import com.brivatia.sunlogin.plugin.remotedesktop.DSPSetting;
import com.brivatia.sunlogin.plugin.remotedesktop.IRemoteDesktopListener;
import com.brivatia.sunlogin.plugin.remotedesktop.RemoteDesktopJni;
import com.brivatia.sunlogin.plugin.remotedesktop.ScreenEntity;
import com.brivatia.sunlogin.plugin.remotedesktop.UserItem;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;


/**
 * All state lives in the single instance returned by getInstance, so every caller shares one
 * current plugin index, one plugin map, one set of listeners and one platform setting.
 */
public class DesktopPluginManager {

    /**
     * Created lazily by getInstance.
     */
    private static DesktopPluginManager instance;

    /**
     * Mode codes accepted by setDesktopMode: 1 limits the desktop to 640x480 and 2 to 1280x720,
     * while codes 3 to 5 are matched there as bare literals.
     */
    public static final int MODE_HD = 1;
    public static final int MODE_FLOW = 2;

    private IBluetoothListener bluetoothListener;

    private IScreenShotListener screenShotListener;

    private INotificationListener notificationListener;

    /**
     * Receives the bundles passed to applyOtherPluginIndex; until setGenerationListener is called
     * it is null and those bundles are dropped.
     */
    private onGenerationDesktopPluginListener listener;

    /**
     * First index handed out. currentIndex starts at 0, so any value below this tells
     * getCurrentIndex that no plugin has been created yet.
     */
    private static final int INITIAL_VALUE = 2021;

    /**
     * Source of plugin indices: getAndIncrement yields 2021, then 2022 and so on, so an index is
     * not handed out twice unless the counter wraps.
     */
    private final AtomicInteger atomicInteger = new AtomicInteger(INITIAL_VALUE);

    /**
     * Live plugin instances by index. A concurrent map lets clearDesktopPlugin remove entries
     * while iterating its key set without a ConcurrentModificationException.
     */
    private final ConcurrentHashMap<Integer, RemoteDesktopJni> mDesktopMap = new ConcurrentHashMap<>();

    /**
     * Index of the plugin most calls act on; 0 until the first creating lookup.
     */
    private int currentIndex = 0;

    /**
     * Set when the current plugin is removed or resetDesktopIndex is called; the next
     * getCurrentIndex(true) then moves to a fresh index and clears it.
     */
    private boolean doReset;

    /**
     * Remote host platform string, tested through PlatformUtils to choose between Windows key
     * combinations and native gesture calls; set through setPlatform.
     */
    private String platform;

    /**
     * Remote system version, read only by fourFingersClick to choose between two Windows
     * shortcuts.
     */
    private int systemVersion;

    /**
     * Creates a plugin and registers it in the map under the given index.
     */
    private RemoteDesktopJni generationDesktopPluginIndex(int index) {
        RemoteDesktopJni desktopPlugin = new RemoteDesktopJni();
        mDesktopMap.put(index, desktopPlugin);
        return desktopPlugin;
    }

    /**
     * Returns the current counter value and advances it in one atomic step.
     */
    private int getAtomicIndex() {
        return atomicInteger.getAndIncrement();
    }

    /**
     * Creates a plugin only when canReset is true and either a reset is pending or nothing has
     * been created yet. Example: on first use currentIndex is 0, which is below 2021, so it
     * becomes 2021 and a plugin is stored there; later calls return 2021 unchanged. After
     * removeDesktopPlugin(2021) sets doReset, the next creating call moves to 2022 and stores a
     * new plugin. With canReset false the old index is returned as is.
     */
    public int getCurrentIndex(boolean canReset) {
        if ((doReset || currentIndex < INITIAL_VALUE) && canReset) {
            currentIndex = getAtomicIndex();
            doReset = false;
            generationDesktopPluginIndex(currentIndex);
        }
        return currentIndex;
    }

    /**
     * Creating lookup: it may allocate a new plugin, so any method using it can start a plugin
     * object if none exists.
     */
    public RemoteDesktopJni getDesktopPlugin() {
        return getDesktopPluginIndex(getCurrentIndex(true));
    }

    /**
     * Passing false returns whatever is stored under the current index, which is null before the
     * first creation or after the current plugin was removed.
     */
    public RemoteDesktopJni getDesktopPlugin(boolean canReset) {
        return getDesktopPluginIndex(getCurrentIndex(canReset));
    }

    /**
     * Read-only variant; it never creates a plugin.
     */
    public int getCurrentIndex() {
        return getCurrentIndex(false);
    }

    private DesktopPluginManager() {

    }

    /**
     * Creates the manager on the first call, rechecking under the class lock before construction.
     */
    public static DesktopPluginManager getInstance() {
        if (instance == null) {
            synchronized (DesktopPluginManager.class) {
                if (instance == null) {
                    instance = new DesktopPluginManager();
                }
            }
        }
        return instance;
    }
    /**
     * 拼接全部辅助按键，以“|”分隔
     **/
    private String getMetastate(List<String> singleMetastate) {
        // Joins the non-empty modifier names with | and skips null or empty entries, so [LCONTROL,
        // "", LALT] gives LCONTROL|LALT; a null or all-empty list gives an empty string.
        String metastate = "";
        for (int i = 0; singleMetastate != null && i < singleMetastate.size(); i++) {
            String temp = singleMetastate.get(i);
            if (!TextUtils.isEmpty(temp)) {
                if (!TextUtils.isEmpty(metastate)) {
                    metastate = metastate + "|";
                }
                metastate = metastate + temp;
            }
        }
        return metastate;
    }

    /**
     * 发送热键
     */
    private boolean sendHotKey(String hotKeyName) {
        // Looks up the shortcut stored under this name by one of the setXxxKey methods; when none
        // is stored it returns false and sends nothing.
        ShortcutBean hotKey = ShortcutUtils.getHotKey(hotKeyName);
        if (hotKey != null) {
            return sendHotKeyMessage(hotKey.getKey(), hotKey.getMetastate());
        }
        return false;
    }

    /**
     * 监听插件连接错误、断开
     */
    public boolean addConnectorListener(JavaPlugin.IConnectorListener listener) {
        // Uses the creating lookup, so registering a connector listener may create the plugin
        // first.
        JavaPlugin desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.addConnectorListener(listener);
    }

    public void addListener(IRemoteDesktopListener listener) {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        if (desktopPlugin != null) {
            desktopPlugin.addListener(listener);
        }
    }

    public boolean addOnGetBlackScreenListener(RemoteDesktopJni.OnGetBlackScreenListener listener) {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.addOnGetBlackScreenListener(listener);
    }

    /**
     * Does not touch the plugin map; it only hands the bundle to the generation listener if one is
     * set.
     */
    public void applyOtherPluginIndex(Bundle generationBundle) {
        if (listener != null) {
            listener.onGenerationPlugin(generationBundle);
        }
    }

    /**
     * Non-creating lookup: cancelling when no plugin exists returns false instead of allocating
     * one.
     */
    public boolean cancelPlugin() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin(false);
        return desktopPlugin != null && desktopPlugin.CancelPlugin();
    }

    public boolean changeDisplaySetting(int screenIndex, int displayIndex, int DPI) {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.ChangeDisplaySetting(screenIndex, displayIndex, DPI);
    }

    /**
     * Removes and releases every registered plugin. If the current index is among them, doReset is
     * set, so the next creating lookup allocates a fresh plugin under a new index.
     */
    public void clearDesktopPlugin() {
        for (Integer index : mDesktopMap.keySet()) {
            removeDesktopPlugin(index);
        }
    }

    /**
     * Sends F4 with left Alt as a single hotkey message through the current plugin.
     */
    public void closeWindow() {
        sendHotKeyMessage("F4", "LALT");
    }

    /**
     * 连接插件
     */
    public boolean connectPlugin(PluginParam pluginParam) {
        JavaPlugin desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.connectPlugin(pluginParam);
    }

    public void copilot() {
        // Several modifiers go as one |-separated string, the same format getMetastate builds.
        sendHotKeyMessage("F23", "LWIN|LSHIFT");
    }

    public void copy() {
        sendHotKeyMessage("C", "LCONTROL");
    }

    public void cut() {
        sendHotKeyMessage("X", "LCONTROL");
    }

    /**
     * 查询拖拽文件
     */
    public void doQueryDragFile() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        if (desktopPlugin != null) {
            desktopPlugin.doQueryDragFile();
        }
    }

    /**
     * Returns 0 when there is no plugin, otherwise whatever the plugin returns.
     */
    public int enableBlackScreen(boolean isEnable) {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null ? desktopPlugin.enableBlackScreen(isEnable) : 0;
    }

    /**
     * 枚举显示分辨率
     */
    public int enumDisplaySetting(DSPSetting[] psettings) {
        // Hands the caller's array to the plugin and returns the plugin's result, or 0 without
        // touching the array when no plugin exists.
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null ? desktopPlugin.EnumDisplaySetting(psettings) : 0;
    }

    /**
     * 枚举主机用户
     */
    public UserItem[] enumUsers() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null ? desktopPlugin.EnumUsers() : null;
    }

    public void fourFingersClick() {
        // Windows hosts only: Win+N when PlatformUtils reports Windows 11 or newer for
        // systemVersion, Win+A otherwise. On other platforms nothing is sent.
        if (PlatformUtils.isWinOs(platform)) {
            if (PlatformUtils.isWin11Newer(systemVersion)) {
                sendHotKeyMessage("N", "LWIN");
            } else {
                sendHotKeyMessage("A", "LWIN");
            }
        }
    }

    public void fourFingersDown() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        // The native gesture is forwarded only to non-Windows hosts; on Windows nothing is sent,
        // though the creating lookup still runs first.
        if (desktopPlugin != null && !PlatformUtils.isWinOs(platform)) {
            desktopPlugin.fourFingersDown();
        }
    }

    public void fourFingersLeft() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        if (desktopPlugin != null) {
            // Windows hosts switch with Ctrl+Win+Left; other hosts get the native left gesture.
            if (PlatformUtils.isWinOs(platform)) {
                sendHotKeyMessage("LEFT", "LCONTROL|LWIN");
            } else {
                desktopPlugin.fourFingersLeft();
            }
        }
    }

    public void fourFingersPinch() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        if (desktopPlugin != null && !PlatformUtils.isWinOs(platform)) {
            desktopPlugin.fourFingersPinch();
        }
    }

    public void fourFingersRight() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        if (desktopPlugin != null) {
            // Mirror of fourFingersLeft, with Ctrl+Win+Right on Windows.
            if (PlatformUtils.isWinOs(platform)) {
                sendHotKeyMessage("RIGHT", "LCONTROL|LWIN");
            } else {
                desktopPlugin.fourFingersRight();
            }
        }
    }

    public void fourFingersSpread() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        if (desktopPlugin != null && !PlatformUtils.isWinOs(platform)) {
            desktopPlugin.fourFingersSpread();
        }
    }

    public void fourFingersUp() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        if (desktopPlugin != null && !PlatformUtils.isWinOs(platform)) {
            desktopPlugin.fourFingersUp();
        }
    }

    /**
     * 返回当前连接的带宽
     */
    public int getBandWidth() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null ? desktopPlugin.getBandWidth() : 0;
    }

    public IBluetoothListener getBluetoothListener() {
        return bluetoothListener;
    }

    /**
     * 获取连接方式
     */
    public int getConnectedType() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null ? desktopPlugin.getConnectedType() : 0;
    }

    public int getCurrentMode() {
        // Reads a static field of CompressionBuild, so the value does not depend on the current
        // plugin index.
        return CompressionBuild.currentMode;
    }

    /**
     * Plain map lookup; null for an index that was never created or has already been removed.
     */
    public RemoteDesktopJni getDesktopPluginIndex(int index) {
        return mDesktopMap.get(index);
    }

    public Point getDisplaySize() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        // Returns a new zero point when no plugin exists, so callers get a non-null result either
        // way.
        return desktopPlugin != null ? desktopPlugin.GetDisplaySize() : new Point(0, 0);
    }

    /**
     * 返回当前画面的帧率
     */
    public int getFps() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null ? desktopPlugin.getFps() : 0;
    }

    public int getMaxSupportFps() {
        // Non-creating lookup; returns -1 when no plugin exists.
        RemoteDesktopJni desktopPlugin = getDesktopPlugin(false);
        return desktopPlugin == null ? -1 : desktopPlugin.getMaxSupportFps();
    }

    public String getNetWorkLatencyFormat() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null ? desktopPlugin.getNetWorkLatencyFormat() : "";
    }

    public INotificationListener getNotificationImpl() {
        return notificationListener;
    }

    /**
     * 获取屏幕数量
     */
    public int getScreenCount() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null ? desktopPlugin.GetScreenCount() : 0;
    }

    public int getScreenIndex() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null ? desktopPlugin.getScreenIndex() : 0;
    }

    /**
     * 获取多显示器信息
     */
    public List<ScreenEntity> getScreenList() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        // Returns null, not an empty list, when no plugin exists.
        return desktopPlugin != null ? desktopPlugin.getScreenEntityList() : null;
    }

    public IScreenShotListener getScreenShotImpl() {
        return screenShotListener;
    }

    public boolean hasOtherDesktopPluginLoader() {
        // True when more than one index is still registered, for example when 2021 was never
        // removed after a reset moved the current index to 2022.
        return mDesktopMap.size() > 1;
    }

    public boolean isNetworkLatencyAvailable() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.isNetworkLatencyAvailable();
    }

    /**
     * 是否支持2K连接
     *
     * @return true表示支持2K模式，false表示不支持
     */
    public boolean isSupport2K() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.isSupport2K();
    }

    /**
     * 是否支持4K连接
     *
     * @return true表示支持4K模式，false表示不支持
     */
    public boolean isSupport4K() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.isSupport4K();
    }

    /**
     * 是否支持超清连接模式
     *
     * @return true表示插件支持，false表示插件不支持
     */
    public boolean isSupportNewHDMode() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.isSupportNewHDMode();
    }

    public boolean lockScreen(boolean isNeedContinue) {
        // With isNeedContinue the custom LOCK_SCREEN shortcut is sent, which returns false if none
        // was stored; otherwise the plugin's sendWinL path is used.
        if (isNeedContinue) {
            return sendHotKey("LOCK_SCREEN");
        } else {
            return sendWinL();
        }
    }

    public boolean logoffRemote() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.LogoffRemote();
    }

    /**
     * 最大化窗口
     */
    public void maxWindow() {
        sendHotKeyMessage("UP", "LWIN");
    }

    public boolean openExpandDock() {
        Log.i("AndroidSunlogin", "openExpandDock");
        return sendHotKey("EXPAND_DOCK");
    }

    public boolean openFrontSchedule() {
        Log.i("AndroidSunlogin", "openFrontSchedule");
        return sendHotKey("FRONT_SCHEDULE");
    }

    public boolean openLaunchPad() {
        Log.i("AndroidSunlogin", "openLaunchPad");
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.openLaunchPad();
    }

    public boolean openNextPage() {
        Log.i("AndroidSunlogin", "openNextPage");
        // Windows hosts get Ctrl+Win+Right; other hosts use the custom NEXT_PAGE shortcut, which
        // returns false unless setNextPageKey stored one first.
        if (PlatformUtils.isWinOs(platform)) {
            return sendHotKeyMessage("RIGHT", "LCONTROL|LWIN");
        } else {
            return sendHotKey("NEXT_PAGE");
        }
    }

    public boolean openPowerManager() {
        Log.i("AndroidSunlogin", "openPowerManager");
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.openPowerManager();
    }

    public boolean openPrePage() {
        Log.i("AndroidSunlogin", "openPrePage");
        // Windows hosts get Ctrl+Win+Left; other hosts use the custom PRE_PAGE shortcut stored by
        // setPrePageKey.
        if (PlatformUtils.isWinOs(platform)) {
            return sendHotKeyMessage("LEFT", "LCONTROL|LWIN");
        } else {
            return sendHotKey("PRE_PAGE");
        }
    }

    public void paste() {
        sendHotKeyMessage("V", "LCONTROL");
    }

    /**
     * 连接成功，接收图片
     */
    public boolean receiveImageData(boolean start) {
        // Non-creating lookup, so starting or stopping image reception never allocates a plugin.
        RemoteDesktopJni desktopPlugin = getDesktopPlugin(false);
        return desktopPlugin != null && desktopPlugin.ReceiveImageData(start);
    }

    public void removeAllListener() {
        // Clears listeners only on an existing plugin and does not create one.
        RemoteDesktopJni desktopPlugin = getDesktopPlugin(false);
        if (desktopPlugin != null) {
            desktopPlugin.removeAllListener();
        }
    }

    public boolean removeConnectorListener(JavaPlugin.IConnectorListener listener) {
        JavaPlugin desktopPlugin = getDesktopPlugin(false);
        return desktopPlugin != null && desktopPlugin.removeConnectorListener(listener);
    }

    public void removeCurrentDesktopPlugin() {
        // Reads the index without creating. Before any plugin exists it tries to remove index 0,
        // which is absent, and still sets doReset because currentIndex equals 0.
        removeDesktopPlugin(getCurrentIndex(false));
    }

    public void removeDesktopPlugin(int index) {
        // Flags a reset only when the removed index is the current one; |= keeps a reset that is
        // already pending.
        doReset |= currentIndex == index;
        RemoteDesktopJni desktopPlugin = mDesktopMap.remove(index);
        if (desktopPlugin != null) {
            // The map's remove hands an entry back to only one caller, so each registered plugin
            // is released once and absent indices are skipped.
            desktopPlugin.onReleaseCxxObject();
        }
    }

    /**
     * 删除监听器
     */
    public void removeListener(IRemoteDesktopListener listener) {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin(false);
        if (desktopPlugin != null) {
            desktopPlugin.removeListener(listener);
        }
    }

    public boolean removeOnGetBlackScreenListener(RemoteDesktopJni.OnGetBlackScreenListener listener) {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin(false);
        return desktopPlugin != null && desktopPlugin.removeOnGetBlackScreenListener(listener);
    }

    public boolean removePluginListener(JavaPlugin.IPluginListener listener) {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin(false);
        return desktopPlugin != null && desktopPlugin.removePluginListener(listener);
    }

    public void resManage() {
        sendHotKeyMessage("E", "LWIN");
    }

    public void resetDesktopIndex() {
        // Only sets the flag: the current plugin stays in the map, and the next creating lookup
        // adds a new one under a fresh index.
        doReset = true;
    }

    public void resetNetworkDiagnosis() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        if (desktopPlugin != null) {
            desktopPlugin.resetNetworkDiagnosis();
        }
    }

    public boolean restartRemote() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.RestartRemote();
    }

    public void revoke() {
        sendHotKeyMessage("Z", "LCONTROL");
    }

    /**
     * 旋转host屏幕方向
     */
    public boolean rotateClientScreen() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.rotateClientScreen();
    }

    public void run() {
        sendHotKeyMessage("R", "LWIN");
    }

    public void save() {
        sendHotKeyMessage("S", "LCONTROL");
    }

    public void search() {
        sendHotKeyMessage("F", "LCONTROL");
    }

    public void selectAll() {
        sendHotKeyMessage("A", "LCONTROL");
    }

    public boolean sendCtrlAltDel() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.SendCtrlAltDel();
    }

    /**
     * 发送按键事件
     *
     * @param key        按键名称
     * @param metastates 辅助功能按键描述，多个以“|”分隔
     */
    public boolean sendHotKeyMessage(String key, String metastates) {
        // sendHotKey and all the fixed shortcut methods end here, and this uses the creating
        // lookup.
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.SendHotKeyMessage(key, metastates);
    }

    public boolean sendKeyUpDown(String name, int code, boolean isKeyDown) {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        if (desktopPlugin != null) {
            // The flag picks the key-down or key-up call; both receive the same name and code.
            return isKeyDown ? desktopPlugin.SendKeyDown(name, code) : desktopPlugin.SendKeyUp(name, code);
        }
        return false;
    }

    public boolean sendMultiTouchEvent(List<MultiTouchItem> multiTouchItemList) {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.sendMultiTouchEvent(multiTouchItemList);
    }

    public boolean sendWinL() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.SendWinL();
    }

    public void setBlackScreenStatus(boolean isBlackScreenStatus) {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        if (desktopPlugin != null) {
            desktopPlugin.setBlackScreenStatus(isBlackScreenStatus);
        }
    }

    public void setBluetoothListener(IBluetoothListener bluetoothListener) {
        this.bluetoothListener = bluetoothListener;
    }

    public void setContext(Context context) {
        // Calls the plugin without a null check and relies on the creating lookup to have stored
        // one under the current index.
        getDesktopPlugin().setContext(context);
    }

    public void setControlMode() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        if (desktopPlugin != null) {
            desktopPlugin.setControlMode();
        }
    }

    /**
     * 设置分辨率大小
     */
    public boolean setDesktopMode(int modeType) {
        // Each code selects a fixed limited size: 1 is 640x480, 2 is 1280x720, 3 is 1920x1080, 4
        // is 2560x1440 and 5 is 3840x2160. Any other code returns false without calling the
        // plugin.
        if (modeType == MODE_HD) {
            return setDesktopModeSize(true, 640, 480);
        } else if (modeType == MODE_FLOW) {
            return setDesktopModeSize(true, 1280, 720);
        } else {
            return modeType == 3 ? setDesktopModeSize(true, 1920, 1080) :
                    (modeType == 4 ? setDesktopModeSize(true, 2560, 1440) :
                            (modeType == 5 ? setDesktopModeSize(true, 3840, 2160) : false));
        }
    }

    /**
     * 设置桌面模式的分辨率
     *
     * @param mode   分辨率类型,true表示连接限制分辨率,false表示原始分辨率
     * @param width  宽度
     * @param height 高度
     */
    public boolean setDesktopModeSize(boolean mode, int width, int height) {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.setLimitDesktopSize(mode, width, height);
    }

    public void setExpandDockKey(List<String> singleMetastate, String key) {
        // Stores the joined modifiers and key under EXPAND_DOCK, the name openExpandDock later
        // reads through sendHotKey; note the ShortcutBean argument order is modifiers first, then
        // key.
        ShortcutUtils.setCustomHotKey("EXPAND_DOCK", new ShortcutBean(getMetastate(singleMetastate), key));
    }

    public void setFrontScheduleKey(List<String> singleMetastate, String key) {
        ShortcutUtils.setCustomHotKey("FRONT_SCHEDULE", new ShortcutBean(getMetastate(singleMetastate), key));
    }

    public void setGenerationListener(onGenerationDesktopPluginListener listener) {
        this.listener = listener;
    }

    public void setLockScreenKey(List<String> singleMetastate, String key) {
        ShortcutUtils.setCustomHotKey("LOCK_SCREEN", new ShortcutBean(getMetastate(singleMetastate), key));
    }

    public void setNextPageKey(List<String> singleMetastate, String key) {
        ShortcutUtils.setCustomHotKey("NEXT_PAGE", new ShortcutBean(getMetastate(singleMetastate), key));
    }

    public void setNotificationListener(INotificationListener notificationListener) {
        this.notificationListener = notificationListener;
    }

    public void setOnDragFileResultListener(IDragFileResultListener listener) {
        // A null listener uses the non-creating lookup, so clearing this listener never creates a
        // plugin, while setting one may.
        RemoteDesktopJni desktopPlugin = getDesktopPlugin(listener != null);
        if (desktopPlugin != null) {
            desktopPlugin.setOnDragFileResultListener(listener);
        }
    }

    public void setOnPluginStopListener(IPluginStopListener iPluginStopListener) {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin(iPluginStopListener != null);
        if (desktopPlugin != null) {
            desktopPlugin.setOnPluginStopListener(iPluginStopListener);
        }
    }

    public void setOnYUVRenderListener(YUVRenderListener yuvRenderListener) {
        // Same rule as setOnDragFileResultListener: only a non-null listener can cause a plugin to
        // be created.
        RemoteDesktopJni desktopPlugin = getDesktopPlugin(yuvRenderListener != null);
        if (desktopPlugin != null) {
            desktopPlugin.setOnYUVRenderListener(yuvRenderListener);
        }
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * 设置上一页自定义热键
     */
    public void setPrePageKey(List<String> singleMetastate, String key) {
        ShortcutUtils.setCustomHotKey("PRE_PAGE", new ShortcutBean(getMetastate(singleMetastate), key));
    }

    public void setRemoteQualityMode(int position) {
        // Only macOS hosts are affected; for other platforms the method returns at once.
        if (!PlatformUtils.isMacOs(platform)) {
            return;
        }
        // Position 10 sets a 30 fps cap with remote CRF mode 1, and position 13 sets a 15 fps cap
        // with mode 3. Any other position changes nothing.
        if (position == 10) {
            CompressionBuild.buildMaxFPS(this, 30);
            // getDesktopPlugin here may create a plugin before the CRF mode is applied to it.
            CompressionBuild.setRemoteCrfMode(1, getDesktopPlugin());
        } else if (position == 13) {
            CompressionBuild.buildMaxFPS(this, 15);
            CompressionBuild.setRemoteCrfMode(3, getDesktopPlugin());
        }
    }

    /**
     * 设置上报插件的支持最大帧率监听器
     */
    public void setReportMaxFpsListener(IReportMaxFpsListener listener) {
        // A null listener takes the non-creating lookup, as in the other listener setters.
        RemoteDesktopJni desktopPlugin = getDesktopPlugin(listener != null);
        if (desktopPlugin != null) {
            desktopPlugin.setReportMaxFpsListener(listener);
        }
    }

    public void setScreenShotListener(IScreenShotListener screenShotListener) {
        this.screenShotListener = screenShotListener;
    }

    public void setSoftMediaCodec(boolean usingSoftMediaCodec) {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        if (desktopPlugin != null) {
            desktopPlugin.setSoftMediaCodec(usingSoftMediaCodec);
        }
    }

    public void setSystemVersion(int systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setWatchMode() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        if (desktopPlugin != null) {
            desktopPlugin.setWatchMode();
        }
    }

    public void showHideWindow() {
        sendHotKeyMessage("D", "LWIN");
    }

    /**
     * 舍弃Surface
     */
    public void shutDownSurface() {
        // Non-creating lookup, so discarding the surface when no plugin exists does nothing.
        RemoteDesktopJni desktopPlugin = getDesktopPlugin(false);
        if (desktopPlugin != null) {
            desktopPlugin.shutDownSurface();
        }
    }

    public boolean shutdownRemote() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.ShutdownRemote();
    }

    public boolean sleepRemote() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.sleepRemote();
    }

    public void startNetworkDiagnosis() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        if (desktopPlugin != null) {
            desktopPlugin.startNetworkDiagnosis();
        }
    }

    public void startOptions() {
        sendHotKeyMessage("BACK", "LCONTROL|LALT");
    }

    public void stopNetworkDiagnosis() {
        // Unlike startNetworkDiagnosis, stopping uses the non-creating lookup and so never
        // allocates a plugin.
        RemoteDesktopJni desktopPlugin = getDesktopPlugin(false);
        if (desktopPlugin != null) {
            desktopPlugin.stopNetworkDiagnosis();
        }
    }

    public void switchApp() {
        sendHotKeyMessage("TAB", "LALT");
    }

    /**
     * 切换屏幕
     */
    public boolean switchScreen(int screenIndex) {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.SwitchScreen(screenIndex);
    }

    /**
     * 切换用户
     */
    public boolean switchUser(String userName, int dispType) {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        return desktopPlugin != null && desktopPlugin.SwitchUser(userName, dispType);
    }

    public void taskManage() {
        sendHotKeyMessage("ESCAPE", "LCONTROL|LSHIFT");
    }

    public void taskView() {
        sendHotKeyMessage("TAB", "LWIN");
    }

    public void threeFingersClick() {
        // Windows hosts only, sending Win+S; other hosts receive nothing.
        if (PlatformUtils.isWinOs(platform)) {
            sendHotKeyMessage("S", "LWIN");
        }
    }

    public void threeFingersDown() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        if (desktopPlugin != null) {
            // Windows hosts get Win+D, the same combination as showHideWindow; other hosts get the
            // native gesture.
            if (PlatformUtils.isWinOs(platform)) {
                sendHotKeyMessage("D", "LWIN");
            } else {
                desktopPlugin.threeFingersDown();
            }
        }
    }

    public void threeFingersLeft() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        if (desktopPlugin != null) {
            if (PlatformUtils.isWinOs(platform)) {
                // Alt+Shift+Tab on Windows, the reverse of the Alt+Tab sent by threeFingersRight.
                sendHotKeyMessage("TAB", "LALT|LSHIFT");
            } else {
                desktopPlugin.threeFingersLeft();
            }
        }
    }

    public void threeFingersRight() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        if (desktopPlugin != null) {
            if (PlatformUtils.isWinOs(platform)) {
                sendHotKeyMessage("TAB", "LALT");
            } else {
                desktopPlugin.threeFingersRight();
            }
        }
    }

    public void threeFingersUp() {
        RemoteDesktopJni desktopPlugin = getDesktopPlugin();
        if (desktopPlugin != null) {
            if (PlatformUtils.isWinOs(platform)) {
                // Win+Tab on Windows, the same combination as taskView; other hosts get the native
                // gesture.
                sendHotKeyMessage("TAB", "LWIN");
            } else {
                desktopPlugin.threeFingersUp();
            }
        }
    }


    /**
     * Implemented by the app and set through setGenerationListener; within this class only
     * applyOtherPluginIndex calls it.
     */
    public interface onGenerationDesktopPluginListener {
        void onGenerationPlugin(Bundle bundle);
    }


}
