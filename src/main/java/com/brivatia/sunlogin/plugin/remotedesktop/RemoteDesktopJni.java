/*
 * Bridges a native remote-desktop engine and the Android side. Public methods forward input,
 * display, compression, recording and diagnosis requests to native methods, and most of them first
 * check the inherited isConnected(), returning false, 0 or null while disconnected. The native
 * side calls back through the jniCall* methods. Most of those pack their arguments into a Message
 * for mMainHandler, which runs on the main looper and passes each event either to the
 * IRemoteDesktopListener list or to per-type listener lists keyed by message id. Decoder and
 * render callbacks go straight to the YUVRenderListener on the calling thread. Shared state covers
 * pressed-key tracking, the previous touch position for relative mouse moves, the cached codec
 * capability mask and local black-screen status.
 */
package com.brivatia.sunlogin.plugin.remotedesktop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.brivatia.sunlogin.bean.PluginParam;
import com.brivatia.sunlogin.manager.bean.MultiTouchItem;
import com.brivatia.sunlogin.manager.bean.MultiTouchRawData;
import com.brivatia.sunlogin.manager.encode.listener.YUVRenderListener;
import com.brivatia.sunlogin.manager.interfaces.IDragFileResultListener;
import com.brivatia.sunlogin.manager.interfaces.IPluginStopListener;
import com.brivatia.sunlogin.manager.interfaces.IReportMaxFpsListener;
import com.brivatia.sunlogin.manager.util.ClipboardUtils;
import com.brivatia.sunlogin.manager.util.ThreadUtils;
import com.brivatia.sunlogin.manager.util.VideoSupportUtil;
import com.brivatia.sunlogin.plugin.JavaPlugin;
import com.brivatia.sunlogin.plugin.PluginUtil;


import executor.TaskExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class RemoteDesktopJni extends JavaPlugin {
	static{
		try {
			// Runs once, when the class is first initialized, so the library is bound before any
			// native method below can be invoked. An Exception here is printed and logged rather
			// than propagated.
			System.loadLibrary("remote_desktop");
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("AndroidSunlogin", "loadLibrary exception, error message: "+e.getMessage());
		}
	}

	/**
	 * Receives codec setup, frame and YUV callbacks directly from the jniCall* methods. While it
	 * is null those callbacks do nothing.
	 */
	private YUVRenderListener mListener;
	/**
	 * Locally cached black-screen state, written only by setBlackScreenStatus and read by
	 * currentBlackScreen.
	 */
	private boolean isBlackScreen;
	/**
	 * Becomes true on the first setBlackScreenStatus call; nothing in this class sets it back to
	 * false.
	 */
	private boolean resetBlackScreen;
	/**
	 * Both 2K and 4K flags are set only by isSupport2K4k, and only ever to true.
	 */
	private boolean isSupport2K;
	private boolean isSupport4K;
	private Context mContext;
	/**
	 * Set true by most input senders (keys, wheel, hover, touch, relative moves, button presses);
	 * only setActive sets it to a chosen value.
	 */
	private boolean isActive;
	private IPluginStopListener pluginStopListener;
	private IDragFileResultListener dragFileResultListener;
	/**
	 * Cached capability bitmask from VideoSupportUtil; a value of zero or below counts as "not yet
	 * known", so getSupportSupport queries again.
	 */
	private int supportFunc = 0;
	private boolean isConnectedUUPro = false;  // 是否连接了 UUPro 设备
	private boolean isRelativeMode = false;

	/**
	 * Baseline for relative mouse movement, seeded by onActionDown and advanced on each relative
	 * SendMouseMove. Atomic, so reads and writes from different threads see whole values.
	 */
	private final AtomicInteger prevPositionX = new AtomicInteger(0);
	private final AtomicInteger prevPositionY = new AtomicInteger(0);
	/**
	 * When true, sendMouseButtonFunc replaces button coordinates with -1. This is separate from
	 * the isRelativeMode field.
	 */
	private final AtomicBoolean mRelativeMode = new AtomicBoolean(false);

	public void setOnYUVRenderListener(YUVRenderListener listener) {
		mListener = listener;
	}

	public void setOnPluginStopListener(IPluginStopListener listener) {
		pluginStopListener = listener;
	}

	public void setOnDragFileResultListener(IDragFileResultListener listener) {
		this.dragFileResultListener = listener;
	}

	public void setActive(boolean active) {
		isActive = active;
	}

	public boolean isActive() {
		return isActive;
	}

	/**
	 * Seeds the relative-move baseline at touch-down, so the first relative move of a gesture
	 * measures from the touch point and not from where the previous gesture ended.
	 */
	public void onActionDown(int x, int y) {
		prevPositionX.set(x);
		prevPositionY.set(y);
	}

	/**
	 * These are the 'what' codes handled by mMainHandler. Several also serve as keys into
	 * mListeners, so the id a listener is registered under must match the id the handler
	 * dispatches.
	 */
	private final static int MSG_ID_ON_NEW_FRAME = 0;
	private final static int MSG_ID_ON_ENUM_SCREEN = 1;
	private final static int MSG_ID_ON_KICKUSER = 2;
	private final static int MSG_ID_ON_DISPLAY_CHANGED = 3;
	private final static int MSG_ID_ON_SWITCH_SCREEN = 4;
	private final static int MSG_ID_ON_RESOLUTION_LIST_RECEIVED = 5;
	private final static int MSG_ID_ON_SUPPORT_BLACKSCREEN = 6;
	private final static int MSG_ID_ON_GET_BLACKSCREEN = 7;
	private final static int MSG_ID_ON_NOTIFY_SCREENRECORD = 8;
	private final static int MSG_ID_ON_SWITCH_HOST = 21;
	private final static int KVM_ID_ON_SET_PARAM_RES = 10;
	private final static int KVM_ID_ON_QUERY_PARAM_RES = 11;
	private final static int KVM_ID_ON_QUERY_PERPHERAL_RES = 12;
	private final static int MSG_ID_ON_ENUM_USER = 15;
	private final static int MSG_ID_ON_ENABLE_CLIENTIME = 16;
	private final static int MSG_ID_ON_QUERY_CLIENTIME = 17;
	private final static int MSG_ID_ON_FIRST_FRAME = 18;
	private final static int MSG_ID_ON_SET_CLIP_DATA = 30;
	private final static int MSG_ID_ON_REPORT_MAX_FPS = 33;
	private final static int MSG_ID_ON_PLUGIN_STOP = 34;


	/**
	 * Field initializers, including mMainHandler and softMediaCodec, have already run at this
	 * point. Native settings are pushed only if already connected; otherwise the call just fills
	 * the supportFunc cache, because soft decoding starts off.
	 */
	public RemoteDesktopJni() {
		setH264SupportFunc();
	}

	@SuppressLint("HandlerLeak")
	private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case MSG_ID_ON_ENUM_SCREEN:
					onEnumScreenEvent(msg.arg1);
					break;
				case MSG_ID_ON_NEW_FRAME:
					onNewFrameEvent((int) msg.obj);
					break;
				case MSG_ID_ON_KICKUSER:
					onKickUserEvent(msg.arg1);
					break;
				case MSG_ID_ON_DISPLAY_CHANGED:
					onDisplayChangedEvent(msg.arg1, msg.arg2, (int) msg.obj);
					break;
				case MSG_ID_ON_SWITCH_SCREEN:
					onSwitchScreenEvent(msg.arg1);
					break;
				case MSG_ID_ON_RESOLUTION_LIST_RECEIVED:
					onScreenResolutionListReceivedEvent();
					break;
				case MSG_ID_ON_SUPPORT_BLACKSCREEN:
					onSupportBlackScreenEvent(msg.arg1 == 1);
					break;
				case MSG_ID_ON_GET_BLACKSCREEN:
					onGetBlackScreenEvent(msg.arg1 == 1);
					break;
				case MSG_ID_ON_NOTIFY_SCREENRECORD:
					onNotifyScreenRecord(msg.arg1);
					break;
				case MSG_ID_ON_SWITCH_HOST:
					onSwitchHost(msg.arg1, msg.arg2);
					break;
				case MSG_ID_ON_ENUM_USER:
					onNotifyEnumUser();
					break;
				case MSG_ID_ON_SET_CLIP_DATA:
					onSetClipboardData(msg.arg1, (String) msg.obj);
					break;
				case KVM_ID_ON_SET_PARAM_RES:
					onKvmSetParamRes(msg.arg1);
					break;
				case KVM_ID_ON_QUERY_PARAM_RES:
					onKvmQueryParamRes((KvmControlParam) msg.obj);
					break;
				case KVM_ID_ON_QUERY_PERPHERAL_RES:
					onKvmQueryPerpheralRes(msg.arg1, msg.arg2);
					break;
				case MSG_ID_ON_ENABLE_CLIENTIME:
					onEnableClientIMERes(msg.arg1);
					break;
				case MSG_ID_ON_QUERY_CLIENTIME:
					onQueryClientIMERes(msg.arg1);
					break;
				case MSG_ID_ON_FIRST_FRAME:
					OnFirstFrameEvent();
					break;
				case MSG_ID_ON_REPORT_MAX_FPS:
                    // obj is the boxed Integer that jniOnReportMaxFps passed to Message.obtain.
                    int reportMaxFps = (int) msg.obj;
                    onReportMaxFps(reportMaxFps);
					break;
				case MSG_ID_ON_PLUGIN_STOP:
					// The listener is read at delivery time, so the one set when the message is
					// handled gets the call.
					if (pluginStopListener != null) {
						pluginStopListener.onPluginStop();
					}
					break;
			}
		}
	};

	/**
	 * Reports 0 when soft decoding is selected, otherwise the cached hardware mask. The same value
	 * goes to native through setH264SupportFunc and setSoftMediaCodec, and is also returned when
	 * native asks through jniCallIsSupportMediaCodec.
	 */
	private int supportMediaCodec() {
		if (isSoftMediaCodec()) {
			return 0;
		}
		return getSupportSupport();
	}

	public void setH264SupportFunc() {
		// Computed before the connection check, so even while disconnected this call fills the
		// supportFunc cache (unless soft decoding is on).
		int func = supportMediaCodec();
		if (isConnected()) {
			// While connected, native receives limit mode, then VP9 support forced on, then the
			// codec mask, in that order.
			nativeSetLimitMode(useLimitMode());
			nativeSetSupportVp9(true);
			nativeSetH264SupportFunc(func);
		}
	}

	public int getSupportSupport() {
		// Lazy cache: the first positive result is kept. Zero or negative results are not kept, so
		// every call retries until the utility reports something.
		if (supportFunc <= 0) {
			supportFunc = getSupportFunc();
		}
		return supportFunc;
	}

	private int getSupportFunc() {
		return VideoSupportUtil.supportCodecFunc();
	}

	public boolean supportVp9() {
		// Tests bit 0x20 of the capability mask. For example, a mask of 0x21 gives true and 0x01
		// gives false.
		return (getSupportSupport() & 0x20) != 0;
	}

	/**
	 * Only forwards to PluginUtil. The context used for clipboard work comes from setContext, not
	 * from here.
	 */
	public void initialize(Context context) {
		context.getApplicationContext();
		PluginUtil.initialize(context);
	}


    /**
	 * @return 已经格式化后的延时
	 */
	public String getNetWorkLatencyFormat() {
		// Disconnected sessions read as latency 0 and format as "0".
		int value = getNetworkLatency();
		return formatLatency(value);
	}

	public String formatLatency(int value) {
		// Caps the displayed value at three digits: 1000 becomes "999+", while 999 and any
		// negative value pass through as their decimal string.
		return value > 999 ? "999+" : String.valueOf(value);
	}

	public void ConnectPlugin(PluginParam pluginParam) {
		// The native connect runs on TaskExecutor, off the caller's thread, so this method returns
		// before the connection is made. The pluginParam getters are read when the task runs. The
		// last argument is true for every plugin that is not the sound plugin.
		TaskExecutor.INSTANCE.execute(() -> nativeConnectPlugin(pluginParam.getAddress(), pluginParam.getSession(),
				pluginParam.getRemoteIp(), pluginParam.getP2pService(), pluginParam.getP2pSid(), !pluginParam.isSoundPlugin()));
	}

	@Override
	public long onCreateCxxObject() {
		// Called by the JavaPlugin base; the native int handle is widened to long.
		return nativeCreateCxxObject();
	}

	/**
	 * The clipboard monitor (local to remote sync) runs while connected, when a context was given
	 * through setContext.
	 */
	@Override
	public void onConnected() {
		// The base handling runs first, then the local clipboard monitor starts. With no context
		// from setContext the monitor is skipped.
		super.onConnected();
		if (null != getContext()) {
			ClipboardUtils.startClipMonitorService(getContext());
		}
	}

	@Override
	public void onDisconnected() {
		// Stops the clipboard monitor started in onConnected, under the same context check.
		super.onDisconnected();
		if (null != getContext()) {
			ClipboardUtils.stopClipMonitorService(getContext());
		}
	}

	@Override
	public boolean CancelPlugin() {
		//放开所有按下的键，发送 up
		SendKeyUpAll();
		// Key releases are sent before the base cancel runs, while the connection check in
		// SendKeyUpAll can still pass.
		return super.CancelPlugin();
	}

	public void clipChanged(int mode, String text) {
		if (isConnected()) {
			// Pushes a local clipboard change to the remote side; it is dropped while
			// disconnected.
			nativeClipChanged(mode, text);
		}
	}

	public void doQueryDragFile() {
		if (isConnected()) {
			// The result arrives asynchronously through jniCallReportDragResult.
			nativeQueryDragFile();
		}
	}

	/**
	 * 设置KVM控制参数
	 * @param HPos 水平方向偏移
	 * @param VPos 垂直方向偏移
	 * @param ColorRed 红色增益
	 * @param ColorGreen 绿色增益
	 * @param ColorBlue 蓝色增益
	 * @param Brightness 明亮度
	 * @param Contrast 对比度
	 */
	public void kvmSetParam(int HPos, int VPos, int ColorRed, int ColorGreen, int ColorBlue, int Brightness, int Contrast) {
		if (isConnected()) {
			// The reply comes later through jniCallOnKvmSetParamRes and reaches
			// OnKvmSetParamResListener entries on the main thread.
			nativeKvmSetParam(HPos, VPos, ColorRed, ColorGreen, ColorBlue, Brightness, Contrast);
		}
	}

	public void kvmQueryParam() {
		if (isConnected()) {
			// The reply comes back through jniCallOnKvmQueryParamRes as a KvmControlParam.
			nativeKvmQueryParam();
		}
	}

	public void kvmQueryPerpheral() {
		if (isConnected()) {
			// The reply comes back through jniCallOnKvmPerpheralRes with keyboard and mouse
			// values.
			nativeKvmQueryPerpheral();
		}
	}

	public boolean queryClientIME() {
		// The result arrives through jniCallOnQueryClientIMERes, which ends in onQueryClientIMERes
		// on the main thread.
		return isConnected() && nativeQueryClientIME();
	}

    /**
     * Empty hooks reached from the handler for the client IME enable and query replies; a subclass
     * may override them.
     */
    public void onEnableClientIMERes(int res) {
    }

    public void onQueryClientIMERes(int res) {
    }

	public DSPSetting GetCurDisplaySetting() {
		return isConnected() ? nativeGetCurDisplaySetting() : null;
	}

	public boolean ChangeDisplaySetting(int index, int width, int height) {
		return isConnected() && nativeChangeDisplaySetting(index, width, height);
	}

	public int GetColor() {
		return isConnected() ? nativeGetColor() : 0;
	}

	public boolean SetColor(int index, boolean enable) {
		return isConnected() && nativeSetColor(index, enable);
	}

	public int GetCurColor() {
		return isConnected() ? nativeGetCurColor() : 0;
	}

	/**
	 * Native fills the caller's array and returns a count; when disconnected the array is left
	 * untouched and 0 is returned.
	 */
	public int EnumDisplaySetting(DSPSetting[] settings) {
		return isConnected() ? nativeEnumDisplaySetting(settings) : 0;
	}

	public Point GetDisplaySize() {
		// Unlike its neighbours this has no connection check, so both native getters are called in
		// every state.
		int width = nativeGetDisplaySizeWidth();
		int height = nativeGetDisplaySizeHeight();
		return new Point(width, height);
	}

	public int GetScreenCount() {
		return isConnected() ? nativeGetScreenCount() : 0;
	}

	public List<ScreenEntity> getScreenEntityList() {
		// The array is sized from GetScreenCount, which is 0 while disconnected; nativeEnumScreen
		// is still called with that empty array. Slots native leaves unset stay null.
		ScreenEntity[] entities = new ScreenEntity[GetScreenCount()];
		nativeEnumScreen(entities);
		// Arrays.asList returns a fixed-size view backed by the array, so add or remove on the
		// result throws UnsupportedOperationException.
		return Arrays.asList(entities);
	}

	public boolean SwitchScreen(int displayIndex) {
		return isConnected() && nativeSwitchScreen(displayIndex);
	}

	public boolean SwitchUser(String session, int flags) {
		return isConnected() && nativeSwitchUser(session, flags);
	}

	public boolean LogoffRemote() {
		return isConnected() && nativeLogoffRemote();
	}

	public boolean MouseMoveRelative(boolean isRel) {
		return isConnected() && nativeMouseMoveRelative(isRel);
	}

	public boolean OpenExplorer() {
		return isConnected() && nativeOpenExplorer();
	}

	public boolean openLaunchPad() {
		return isConnected() && nativeOpenLaunchPad();
	}

	public boolean openPowerManager() {
		return isConnected() && nativeOpenPowerManager();
	}

	public boolean ReceiveImageData(boolean enable) {
		return isConnected() && nativeReceiveImageData(enable);
	}

	public boolean Refresh() {
		return isConnected() && nativeRefresh();
	}

	public boolean RestartRemote() {
		return isConnected() && nativeRestartRemote();
	}

	public boolean ShutdownRemote() {
		return isConnected() && nativeShutdownRemote();
	}

	public boolean sleepRemote() {
		return isConnected() && nativeSleepRemote();
	}

	public boolean SendCtrlAltDel() {
		return isConnected() && nativeSendCtrlAltDel();
	}

	public boolean SendHotKeyMessage(String hotKeyStr, String macAddr) {
		isActive = true;
		return isConnected() && nativeSendHotKeyMessage(hotKeyStr, macAddr);
	}

	/**
	 * Device ids that currently have a key down, each held at most once. One key-up for a device
	 * removes its id even if other keys on it are still down. For example, two downs on "kb"
	 * followed by one up leave keyList without "kb".
	 */
	private List<String> keyList = new ArrayList<>();

	public boolean SendKeyDown(String deviceId, int scanCode) {
		isActive = true;
		// Checked before adding, so repeated key-downs on one device leave a single entry.
		if (!keyList.contains(deviceId)) {
			keyList.add(deviceId);
		}
		// The device is recorded even when disconnected, so SendKeyUpAll may later try to release
		// it.
		return isConnected() && nativeSendKeyDown(deviceId, scanCode);
	}

	public boolean SendKeyUp(String deviceId, int scanCode) {
		isActive = true;
		keyList.remove(deviceId);
		return isConnected() && nativeSendKeyUp(deviceId, scanCode);
	}

	public void SendKeyDownAndUp(String deviceId, int scanCode) {
		// Blocks the calling thread for 50 ms between press and release.
		SendKeyDown(deviceId, scanCode);
		ThreadUtils.sleep(50);
		SendKeyUp(deviceId, scanCode);
	}

	/**
	 * Sends one key-up with scan code 0 per tracked device, pausing 50 ms after each. Three
	 * devices block the caller for about 150 ms. If the sleep is interrupted, the catch runs
	 * before clear(), so the list keeps its entries.
	 */
	public void SendKeyUpAll() {
		try {
			isActive = true;
			for (int i = 0; i < keyList.size(); i++) {
				if (isConnected()) {
					nativeSendKeyUp(keyList.get(i), 0);
				}
				Thread.sleep(50);
			}
			keyList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean SendMouseHWheel(String deviceId, int x, int y, int delta, boolean absPos) {
		isActive = true;
		return isConnected() && nativeSendMouseHWheel(deviceId, x, y, delta, absPos);
	}

	public boolean SendMouseHover(String deviceId, int x, int y, boolean absPos) {
		isActive = true;
		return isConnected() && nativeSendMouseHover(deviceId, x, y, absPos);
	}

	public boolean SendMouseLBDblclk(String deviceId, int x, int y, boolean absPos) {
		// Goes straight to native, without sendMouseButtonFunc. The relative-mode -1 coordinates
		// and the isActive flag therefore do not apply to double clicks.
		return isConnected() && nativeSendMouseLBDblclk(deviceId, x, y, absPos);
	}

	public boolean SendMouseLBDown(String deviceId, int x, int y, boolean absPos) {
		// Button presses and releases route through sendMouseButtonFunc, which handles relative
		// mode and marks the session active.
		return isConnected() && sendMouseButtonFunc(MOUSE_LBUTTON_DOWN, deviceId, x, y, absPos);
	}

	public boolean SendMouseLBUp(String deviceId, int x, int y, boolean absPos) {
		return isConnected() && sendMouseButtonFunc(MOUSE_LBUTTON_UP, deviceId, x, y, absPos);
	}


	public boolean SendMouseMBDblclk(String deviceId, int x, int y, boolean absPos) {
		return isConnected() && nativeSendMouseMBDblclk(deviceId, x, y, absPos);
	}

	public boolean SendMouseMBDown(String deviceId, int x, int y, boolean absPos) {
		return isConnected() && sendMouseButtonFunc(MOUSE_MBUTTON_DOWN, deviceId, x, y, absPos);
	}

	public boolean SendMouseMBUp(String deviceId, int x, int y, boolean absPos) {
		return isConnected() && sendMouseButtonFunc(MOUSE_MBUTTON_UP, deviceId, x, y, absPos);
	}

	public boolean SendMouseMove(String deviceId, int x, int y, boolean absPos) {
		// This form neither reads nor moves the relative baseline and does not set isActive.
		return isConnected() && nativeSendMouseMove(deviceId, x, y, absPos);
	}

	/**
	 * 相对模式下发送相对上次位置的偏移量（按比例缩放），偏移为 0 时不发送
	 * */
	public boolean SendMouseMove(String deviceId, int posX, int posY, boolean absPos, boolean isRelativePos, float sensitivity) {
		// In relative mode this sends the movement since the previous call, or since onActionDown,
		// scaled by sensitivity and truncated toward zero. Example: previous (100,100), now
		// (103,98), sensitivity 0.5: offsets 3 and -2 become 1 and -1.
		isActive = true;
		if (isRelativePos) {
			int XOff = posX - prevPositionX.get();
			int YOff = posY - prevPositionY.get();
			// The baseline advances even when the scaled offset truncates to zero, so small steps
			// are lost rather than accumulated. At sensitivity 0.3, repeated one-pixel moves each
			// scale to 0 and nothing is sent.
			prevPositionX.set(posX);
			prevPositionY.set(posY);
			posX = (int) (XOff * sensitivity);
			posY = (int) (YOff * sensitivity);
			if (posX == 0 && posY == 0) {
				// Reports success without any native call, even while disconnected.
				return true;
			}
		}
		// In absolute mode posX and posY arrive here unchanged.
		return isConnected() && nativeSendMouseMove(deviceId, posX, posY, absPos, isRelativePos);
	}


	public boolean SendMouseRBDblclk(String deviceId, int x, int y, boolean absPos) {
		return isConnected() && nativeSendMouseRBDblclk(deviceId, x, y, absPos);
	}

	public boolean SendMouseRBDown(String deviceId, int x, int y, boolean absPos) {
		return isConnected() && sendMouseButtonFunc(MOUSE_RBUTTON_DOWN, deviceId, x, y, absPos);
	}

	public boolean SendMouseRBUp(String deviceId, int x, int y, boolean absPos) {
		return isConnected() && sendMouseButtonFunc(MOUSE_RBUTTON_UP, deviceId, x, y, absPos);
	}

	public boolean SendMouseWheel(String deviceId, int x, int y, int delta, boolean absPos) {
		isActive = true;
		return isConnected() && nativeSendMouseWheel(deviceId, x, y, delta, absPos);
	}

	public boolean SendSingleTouch(int action, int x, int y, int pid) {
		isActive = true;
		return isConnected() && nativeSendSingleTouch(action, x, y, pid);
	}

	/**
	 * Passes the extra flag as the fifth native argument, which the native declaration names
	 * invert.
	 */
	public boolean SendSingleTouch(int action, int x, int y, int pid, boolean params) {
		isActive = true;
		return isConnected() && nativeSendSingleTouch(action, x, y, pid, params);
	}

	public boolean SendStringMessage(String msg, int flag) {
		isActive = true;
		return isConnected() && nativeSendStringMessage(msg, flag);
	}

	public boolean SendWinL() {
		return isConnected() && nativeSendWinL();
	}

	public boolean SendTouchEvent(int id, int touchAction, int xPos, int yPos, int action, int width, int height, int timeOff, int timestamp) {
		isActive = true;
		// The nine ints are forwarded positionally to nativeSendTouchEvent.
		return isConnected() && nativeSendTouchEvent(id, touchAction, xPos, yPos, action, width, height, timeOff, timestamp);
	}

	public boolean EnableControl(boolean enable) {
		return isConnected() && nativeEnableControl(enable);
	}

	public boolean EnableMouseMove(boolean enable) {
		return isConnected() && nativeEnableMouseMove(enable);
	}

	public boolean SetCompression(int format, int quality) {
		return isConnected() && nativeSetCompression(format, quality);
	}

    public boolean setWatchMode() {
        // The native arguments are (controlMode, disableInputDevice). Watch mode sends 0 and 1.
        return isConnected() && nativeSetControlMode(0, 1);
    }

	public boolean setControlMode() {
        // Control mode sends controlMode 1 and leaves input devices enabled (0).
        return isConnected() && nativeSetControlMode(1, 0);
	}

	public int getCompressionConfig() {
		return isConnected() ? nativeGetCompressionConfig() : 0;
	}

	public void setSurface(Surface surface) {
		if (isConnected()) {
			nativeSetSurface(surface);
		}
	}

	public void shutDownSurface() {
		if (isConnected()) {
			nativeShutDownSurface();
		}
	}

	public boolean isSupportH264() {
        return isConnected() && nativeIsSupportH264();
	}

	public void setDesktopFps(int fps) {
		if (isConnected()) {
			nativeSetDesktopFps(fps);
		}
	}

	public void setRemoteDesktopMode(int mode) {
		if (isConnected()) {
			nativeSetDesktopMode(mode);
		}
	}

	/**
	 * The flag is stored first so supportMediaCodec sees it. Turning soft decoding on sends mask 0
	 * to native; turning it off resends the cached hardware mask.
	 */
	public void setSoftMediaCodec(boolean softMediaCodec) {
		this.softMediaCodec = softMediaCodec;
		int func = supportMediaCodec();
		if (isConnected()) {
			nativeSetH264SupportFunc(func);
		}
	}

	public boolean isSoftMediaCodec() {
		return softMediaCodec;
	}

	public void setDesktopQuantity(int model, int value, int screenIndex) {
		if (isConnected()) {
			// The three values are forwarded positionally to nativeSetRemoteCrf.
			nativeSetRemoteCrf(model, value, screenIndex);
		}
	}

	public boolean supportSetDesktopQuantity() {
        return isConnected() && nativeSupportSetDesktopQuantity();
	}

	public boolean isChanged() {
        return isConnected() && nativeIsChanged();
	}

	public void setRemoteFps(int fps, boolean isNetwork) {
		if (isConnected()) {
			nativeSetRemoteFps(fps, isNetwork);
		}
	}

	public boolean isSupportVpx() {
        return isConnected() && nativeIsSupportVpx();
	}

	public int getBandWidth() {
		return isConnected() ? nativeGetBandwidth() : 0;
	}

	public Bitmap getBitmap() {
		return isConnected() ? nativeGetBitmap() : null;
	}

	public int getFps() {
		return isConnected() ? nativeGetFps() : 0;
	}

	public int GetConsoleID() {
		return isConnected() ? nativeGetConsoleID() : 0;
	}

	public int getScreenIndex() {
		return isConnected() ? nativeGetScreenIndex() : 0;
	}

	public boolean isSupportNewBalanceMode() {
        return isConnected() && nativeSupportNewBalanceMode();
	}

	public boolean isSupportNewHDMode() {
        return isConnected() && nativeSupportNewHDMode();
	}

	public long getSoundEvent() {
		return isConnected() ? nativeGetSoundEvent() : 0;
	}

	public int getTotalFrame() {
		return isConnected() ? nativeGetTotalFrame() : 0;
	}

	public int getConnectedType() {
		return isConnected() ? nativeGetConnectedType() : 0;
	}

	public int getTotalFlow() {
		return isConnected() ? nativeGetTotalFlow() : 0;
	}

	public int getNetworkLatency() {
		return isConnected() ? nativeGetNetworkLatency() : 0;
	}

	public void resetNetworkDiagnosis() {
		if (isConnected()) {
			nativeResetNetworkDiagnosis();
		}
	}

	public void startNetworkDiagnosis() {
		if (isConnected()) {
			nativeStartNetworkDiagnosis();
		}
	}

	public void stopNetworkDiagnosis() {
		if (isConnected()) {
			nativeStopNetworkDiagnosis();
		}
	}

	/**
	 * Lazily creates the map and the per-type list. Null and duplicate listeners (by equals) are
	 * rejected. The result is true only when the listener was actually added, so adding the same
	 * object twice under type 7 returns true, then false.
	 */
	public boolean addListener(int type, Object listener) {
		if (listener == null) {
			return false;
		}
		if (mListeners == null) {
			mListeners = new HashMap<>();
		}
		ArrayList<Object> list = mListeners.get(type);
		if (list == null) {
			list = new ArrayList<>();
			mListeners.put(type, list);
		}
		if (!list.contains(listener)) {
			return list.add(listener);
		}
		return false;
	}

	public boolean removeListener(int type, Object listener) {
		if (mListeners == null) {
			return false;
		}
		ArrayList<Object> list = mListeners.get(type);
		// False when no list exists for the type or the listener was not in it.
		return list != null && list.remove(listener);
	}

	/**
	 * Unlike the typed overload there is no duplicate check, so a listener added twice gets every
	 * event twice.
	 */
	public boolean addListener(IRemoteDesktopListener listener) {
		if (listener == null) {
			return false;
		}
		if (mDesktopListeners == null) {
			mDesktopListeners = new ArrayList<>();
		}
		return mDesktopListeners.add(listener);
	}

	public boolean removeListener(IRemoteDesktopListener listener) {
		// remove() drops only the first occurrence, so a listener added twice needs two removals.
		return listener != null && mDesktopListeners != null && mDesktopListeners.contains(listener) && mDesktopListeners.remove(listener);
	}

	public void removeAllListener() {
		if (mDesktopListeners != null) {
			mDesktopListeners.clear();
		}
	}

	public ArrayList<Object> getListener(int type) {
		// Returns the live list, not a copy. Changes made through it affect dispatch, and the
		// result is null until addListener has created the map.
		return mListeners == null ? null : mListeners.get(type);
	}

	public boolean addPluginListener(IPluginListener l) {
		if (l == null) {
			return false;
		}
		// The argument is cast to IRemoteDesktopListener, so other IPluginListener types throw
		// ClassCastException. This method does not create mDesktopListeners, so that list must
		// already exist.
		return mDesktopListeners.add((IRemoteDesktopListener) l);
	}

	public boolean removePluginListener(IPluginListener l) {
		if (l == null) {
			return false;
		}
		return mDesktopListeners != null && mDesktopListeners.remove(l);
	}

	public boolean addOnGetSupportBlackScreenListener(OnGetSupportBlackScreenListener listener) {
		// Registered under the same message id that onSupportBlackScreenEvent looks up.
		return addListener(MSG_ID_ON_SUPPORT_BLACKSCREEN, listener);
	}

	public boolean removeOnGetSupportBlackScreenListener(OnGetSupportBlackScreenListener listener) {
		return removeListener(MSG_ID_ON_SUPPORT_BLACKSCREEN, listener);
	}

	public boolean addOnGetBlackScreenListener(OnGetBlackScreenListener listener) {
		// Registered under the same message id that onGetBlackScreenEvent looks up.
		return addListener(MSG_ID_ON_GET_BLACKSCREEN, listener);
	}

	public boolean removeOnGetBlackScreenListener(OnGetBlackScreenListener listener) {
		return removeListener(MSG_ID_ON_GET_BLACKSCREEN, listener);
	}

	public boolean isSupportRelativeMode() {
		return isConnected() && nativeSupportRelativeMode();
	}

	public void setRelativeMode(boolean relativeMode) {
		// Only changes how sendMouseButtonFunc fills in coordinates; SendMouseMove relies on its
		// own isRelativePos argument.
		mRelativeMode.set(relativeMode);
	}

	public boolean enableClientIME(boolean enable) {
		return isConnected() && nativeEnableClientIME(enable);
	}

	public UserItem[] EnumUsers() {
		return isConnected() ? nativeEnumUsers() : null;
	}

	public void setCompressionParam(NormalCompressBuild b) {
		if (isConnected()) {
			// Sends format, quality and flag from the builder; the String overload below passes
			// one serialized parameter instead.
			nativeSetCompression(b.getFormat(), b.getQuality(), b.getFlag());
		}
	}

	public void setCompressionParam(String param) {
		if (isConnected()) {
			nativeSetCompressionParam(param);
		}
	}

	public boolean sendMultiTouchEvent(List<MultiTouchItem> list) {
		// The wrapper is built before the connection check, so it is created even when nothing is
		// sent.
		MultiTouchRawData data = new MultiTouchRawData();
		data.setItem(list);
		return isConnected() && nativeSendMultiTouch(data);
	}

	public boolean isSupport2K() {
		return isSupport2K;
	}

	public boolean isSupport4K() {
		return isSupport4K;
	}

	public boolean setLimitDesktopSize(boolean isLimitSize, int width, int height) {
		return isConnected() && nativeSetLimitDesktopSize(isLimitSize, width, height);
	}

	public boolean useLimitMode() {
		return USE_LIMIT_MODE;
	}

	private void isSupport2K4k() {
		// Gives native room for up to 50 display modes. Entries it leaves empty stay null and are
		// skipped by the loop.
		DSPSetting[] settings = new DSPSetting[50];
		EnumDisplaySetting(settings);
		DSPSetting maxSetting = new DSPSetting();
		int length = settings.length;
		for (int i = 0; i < length; i++) {
			DSPSetting s = settings[i];
			if (s != null) {
				// Each entry's width*height is compared against the current best's getPixels(),
				// and the larger one is kept.
				int currentRes = s.getWidth() * s.getHeight();
				int maxRes = maxSetting.getPixels();
				if (currentRes > maxRes) {
					maxSetting = settings[i];
				}
			}
		}
		int width = maxSetting.getWidth();
		int height = maxSetting.getHeight();
		// Either dimension is enough. For example, 2560x1080 counts as 2K, while 3840x2160 sets
		// both flags and caps the desktop size at 3840x2160. Both flags only turn on; a later
		// smaller list leaves them set.
		if (width >= 2560 || height >= 1440) {
			isSupport2K = true;
		}
		if (width >= 3840 || height >= 2160) {
			isSupport4K = true;
			setLimitDesktopSize(true, 3840, 2160);
		}
	}

	public boolean isUUProConnected() {
		return isConnectedUUPro;
	}

	public boolean isUUProRelativeMode() {
		return isRelativeMode;
	}

	public void setBlackScreenStatus(boolean isBlack) {
		resetBlackScreen = true;
		isBlackScreen = isBlack;
	}

	public boolean currentBlackScreen() {
		return isBlackScreen;
	}

	public boolean resetBlackScreenStatus() {
		// True once setBlackScreenStatus has been called at least once, whatever value was given.
		return resetBlackScreen;
	}

	public int enableBlackScreen(boolean enable) {
		return isConnected() ? nativeEnableBlackScreen(enable) : 0;
	}

	public boolean isBlackScreen() {
		return isConnected() && nativeIsBlackScreen();
	}

	public int getBlackScreen() {
		return isConnected() ? nativeGetBlackScreen() : 0;
	}

	private boolean isSupportBlackScreen() {
		return isConnected() && nativeIsSupportBlackScreen();
	}

	public int getSupportBlackScreen() {
		return isConnected() ? nativeGetSupportBlackScreen() : 0;
	}

	public boolean rotateClientScreen() {
		return isConnected() && nativeRotateClientScreen();
	}

	public boolean showCursor(boolean show) {
		return isConnected() && nativeShowCursor(show);
	}

	public boolean isNetworkLatencyAvailable() {
		return isConnected() && nativeIsNetworkLatencyAvailable();
	}

	public boolean fourFingersPinch() {
		// The native call returns nothing, so true only means the gesture was sent while
		// connected. The three- and four-finger methods below all follow this pattern.
		if (isConnected()) {
			nativeFourFingersPinch();
			return true;
		}
		return false;
	}

	public boolean fourFingersSpread() {
		if (isConnected()) {
			nativeFourFingersSpread();
			return true;
		}
		return false;
	}

	public boolean fourFingersLeft() {
		if (isConnected()) {
			nativeFourFingersLeft();
			return true;
		}
		return false;
	}

	public boolean fourFingersRight() {
		if (isConnected()) {
			nativeFourFingersRight();
			return true;
		}
		return false;
	}

	public boolean fourFingersUp() {
		if (isConnected()) {
			nativeFourFingersUp();
			return true;
		}
		return false;
	}

	public boolean fourFingersDown() {
		if (isConnected()) {
			nativeFourFingersDown();
			return true;
		}
		return false;
	}

	public boolean threeFingersLeft() {
		if (isConnected()) {
			nativeThreeFingersLeft();
			return true;
		}
		return false;
	}

	public boolean threeFingersRight() {
		if (isConnected()) {
			nativeThreeFingersRight();
			return true;
		}
		return false;
	}

	public boolean threeFingersUp() {
		if (isConnected()) {
			nativeThreeFingersUp();
			return true;
		}
		return false;
	}

	public boolean threeFingersDown() {
		if (isConnected()) {
			nativeThreeFingersDown();
			return true;
		}
		return false;
	}

	/**
	 * Callback interfaces for the per-type listener lists; the handler casts each entry to the
	 * interface matching the message id.
	 */
	public interface OnEnumUserListener {
		void onEnumUserComplete();
	}

	public interface OnKvmSetParamResListener {
		void onKvmSetParamRes(int code);
	}

	public interface OnKvmQueryParamResListener {
		void onKvmQueryParamRes(int HPos, int VPos, int ColorRed, int ColorGreen, int ColorBlue, int Brightness, int Contrast, int Signal);
	}

	public interface OnKvmQueryPerpheralResListener {
		void onKvmQueryPerpheralRes(int Keyboard, int Mouse);
	}

	public interface OnGetSupportBlackScreenListener {
		void onGetSupportBlackScreen(boolean support);
	}

	public interface OnGetBlackScreenListener {
		void onGetBlackScreen(boolean open);
	}

	public interface OnNotifyScreenRecordListener {
		void onNotifyScreenRecord(int errorCode);
	}

	/**
	 * Bound to the library loaded in the static initializer; calling any of them without that
	 * library throws UnsatisfiedLinkError.
	 */
	private native int nativeCreateCxxObject();
	private native long nativeGetSoundEvent();
	private native void nativeShutDownSurface();
	private native void nativeSetDesktopFps(int fps);
	private native void nativeSetDesktopMode(int mode);
	private native boolean nativeSetColor(int ColorDevice, boolean ColorEnable);
	private native boolean nativeIsChanged();
	private native boolean nativeStageManager(boolean apply);
	private native boolean nativeSupportNewBalanceMode();
	private native boolean nativeSupportNewHDMode();
	private native boolean nativeEnableClientIME(boolean enable);
	private native boolean nativeQueryClientIME();
	private native boolean nativeIsSupportH264();
	private native DSPSetting nativeGetCurDisplaySetting();
	private native UserItem[] nativeEnumUsers();
	private native boolean nativeEnableMouseMove(boolean enable);
	private native boolean nativeSendHotKeyMessage(String deviceId, String scanCodes);
	private native boolean nativeChangeDisplaySetting(int displayIndex, int width, int height);
	private native boolean nativeSendKeyDown(String deviceId, int scanCode);
	private native boolean nativeSendKeyUp(String deviceId, int scanCode);
	private native boolean nativeReceiveImageData(boolean enable);
	private native boolean nativeIsBlackScreen();
	private native boolean nativeIsSupportBlackScreen();
	private native boolean nativeShowCursor(boolean show);
	private native Bitmap nativeGetBitmap();
	private native int nativeEnableBlackScreen(boolean enable);
	private native int nativeEnumDisplaySetting(DSPSetting[] setting);
	private native boolean nativeEnableControl(boolean enable);
	private native int nativeGetColor();
	private native int nativeGetCurColor();
	private native int nativeGetBlackScreen();
	private native boolean nativeIsSupportVpx();
	private native int nativeGetScreenCount();
	private native int nativeEnumScreen(ScreenEntity[] screenEntities);
	private native int nativeGetSupportBlackScreen();
	private native int nativeGetDisplaySizeWidth();
	private native int nativeGetDisplaySizeHeight();
	private native void nativeKvmSetParam(int HPos, int VPos, int ColorRed, int ColorGreen, int ColorBlue, int Brightness, int Contrast);
	private native void nativeKvmQueryParam();
	private native void nativeKvmQueryPerpheral();
	private native boolean nativeSendSingleTouch(int id, int x, int y, int action);
	private native boolean nativeSendSingleTouch(int id, int x, int y, int action, boolean invert);
	private native boolean nativeSendMultiTouch(MultiTouchRawData data);
	private native boolean nativeSendMouseMBDown(String deviceId, int x, int y, boolean absPos);
	private native boolean nativeSendMouseMBUp(String deviceId, int x, int y, boolean absPos);
	private native boolean nativeSendMouseMBDblclk(String deviceId, int x, int y, boolean absPos);
	private native boolean nativeSendMouseHWheel(String deviceId, int x, int y, int delta, boolean absPos);
	private native boolean nativeSendMouseLBDown(String deviceId, int x, int y, boolean absPos);
	private native boolean nativeSendMouseLBUp(String deviceId, int x, int y, boolean absPos);
	private native boolean nativeSendMouseRBDown(String deviceId, int x, int y, boolean absPos);
	private native boolean nativeSendMouseRBUp(String deviceId, int x, int y, boolean absPos);
	private native boolean nativeSendMouseRBDblclk(String deviceId, int x, int y, boolean absPos);
	private native boolean nativeSendMouseLBDblclk(String deviceId, int x, int y, boolean absPos);
	private native boolean nativeSendMouseHover(String deviceId, int x, int y, boolean absPos);
	private native boolean nativeSendMouseWheel(String deviceId, int x, int y, int delta, boolean absPos);
	private native boolean nativeSendMouseMove(String deviceId, int x, int y, boolean absPos);
	private native boolean nativeSendMouseMove(String deviceId, int x, int y, boolean absPos, boolean relativeMode);
	private native boolean nativeSendStringMessage(String msg, int len);
	private native boolean nativeSendWinL();
	private native void nativeResetNetworkDiagnosis();
	private native void nativeStartNetworkDiagnosis();
	private native void nativeStopNetworkDiagnosis();
	private native void nativeSetRemoteFps(int fps, boolean isNetwork);
	private native void nativeSetRemoteCrf(int screenIndex, int value, int model);
	private native boolean nativeMouseMoveRelative(boolean isRel);
	private native boolean nativeSetControlMode(int controlMode, int disableInputDevice);
	private native boolean nativeLogoffRemote();
	private native boolean nativeRefresh();
	private native boolean nativeRestartRemote();
	private native boolean nativeSendCtrlAltDel();
	private native boolean nativeOpenExplorer();
	private native boolean nativeOpenLaunchPad();
	private native boolean nativeOpenPowerManager();
	private native boolean nativeOpenDockingStation();
	private native boolean nativeShutdownRemote();
	private native boolean nativeSleepRemote();
	private native boolean nativeSwitchUser(String session, int flags);
	private native boolean nativeSwitchScreen(int displayIndex);
	private native boolean nativeRotateClientScreen();
	private native int nativeGetTotalFlow();
	private native int nativeGetNetworkLatency();
	private native boolean nativeIsNetworkLatencyAvailable();
	private native int nativeGetBandwidth();
	private native int nativeGetFps();
	private native int nativeGetConsoleID();
	private native int nativeGetScreenIndex();
	private native int nativeGetTotalFrame();
	private native int nativeGetConnectedType();
	private native void nativeSetH264SupportFunc(int param);
	private native void nativeSetSupportVp9(boolean support);
	private native int nativeGetCompressionConfig();
	private native void nativeSetCompressionParam(String param);
	private native boolean nativeSetCompression(int format, int quality);
	private native boolean nativeSetCompression(int format, int quality, int flag);
	private native boolean nativeStartRecord(String filename);
	private native boolean nativeStopRecord();
	private native boolean nativeSetLimitDesktopSize(boolean isLimitSize, int width, int height);
	private native void nativeSetLimitMode(boolean limitMode);
	private native void nativeClipChanged(int mode, String text);
	private native boolean nativeSendTouchEvent(int id, int touchType, int x, int y, int pressure, int touchMajor, int touchMinor, int orientation, int timestamp);
	private native void nativeQueryDragFile();
	private native boolean nativeSupportRelativeMode();
	private native boolean nativeSupportSetDesktopQuantity();
	private native void nativeSetSurface(Surface surface);
	private native void nativeQueryStageManagerStatus();
	private native void nativeFourFingersPinch();
	private native void nativeFourFingersSpread();
	private native void nativeFourFingersLeft();
	private native void nativeFourFingersRight();
	private native void nativeFourFingersUp();
	private native void nativeFourFingersDown();
	private native void nativeThreeFingersLeft();
	private native void nativeThreeFingersRight();
	private native void nativeThreeFingersUp();
	private native void nativeThreeFingersDown();

	private int onNewFrameEvent(int frameBuffer) {
		// Listeners are called from the last index down, so a listener that removes itself during
		// its callback does not cause the others to be skipped. Listeners added during the loop
		// are not called this round.
		int count = mDesktopListeners == null ? 0 : mDesktopListeners.size();
		for (int i = count-1; i >= 0; i--) {
			mDesktopListeners.get(i).onNewFrame(frameBuffer);
		}
		return 0;
	}
	private void onNotifyEnumUser() {
		// Reached from MSG_ID_ON_ENUM_USER; each entry under that id must implement
		// OnEnumUserListener or the cast throws.
		ArrayList<Object> list = getListener(MSG_ID_ON_ENUM_USER);
		int count = list == null ? 0 : list.size();
		for (int i = count - 1; i >= 0; i--) {
			((OnEnumUserListener) list.get(i)).onEnumUserComplete();
		}
	}

	private void onSetClipboardData(int mode, String content) {
		// The mode argument is not used; the text is written only when a context has been set.
		if (null != getContext()) {
			ClipboardUtils.setClipboardText(getContext(), content);
		}
	}

	private int onKickUserEvent(int kickCode) {
		int count = mDesktopListeners == null ? 0 : mDesktopListeners.size();
		for (int i = count-1; i >= 0; i--) {
			mDesktopListeners.get(i).onKickUser(kickCode);
		}
		return 0;
	}

	/**
	 * Reached from MSG_ID_ON_FIRST_FRAME through the handler.
	 */
	private int OnFirstFrameEvent() {
		int count = mDesktopListeners == null ? 0 : mDesktopListeners.size();
		for (int i = count-1; i >= 0; i--) {
			mDesktopListeners.get(i).onFirstFrame();
		}
		return 0;
	}

	private int onFirstFrameEvent() {
		int count = mDesktopListeners == null ? 0 : mDesktopListeners.size();
		for (int i = count-1; i >= 0; i--) {
			mDesktopListeners.get(i).onFirstFrame();
		}
		return 0;
	}

	private int onNotifyScreenRecord(int errorCode) {
		ArrayList<Object> list = getListener(MSG_ID_ON_NOTIFY_SCREENRECORD);
		int count = list == null ? 0 : list.size();
		for (int i = count-1; i >= 0; i--) {
			((OnNotifyScreenRecordListener) list.get(i)).onNotifyScreenRecord(errorCode);
		}
		return 0;
	}

	private int onSwitchScreenEvent(int screenIndex) {
		int count = mDesktopListeners == null ? 0 : mDesktopListeners.size();
		for (int i = count-1; i >= 0; i--) {
			mDesktopListeners.get(i).onSwitchScreenEvent(screenIndex);
		}
		return 0;
	}

	/**
	 * The isSwitchCase value is passed unchanged to every desktop listener.
	 */
	private int onEnumScreenEvent(int isSwitchCase) {
		int count = mDesktopListeners == null ? 0 : mDesktopListeners.size();
		for (int i = count-1; i >= 0; i--) {
			mDesktopListeners.get(i).onEnumScreen(isSwitchCase);
		}
		return 0;
	}

	/**
	 * The height argument arrived boxed in msg.obj and was unboxed by the handler.
	 */
	private int onDisplayChangedEvent(int displayIndex, int width, int height) {
		int count = mDesktopListeners == null ? 0 : mDesktopListeners.size();
		for (int i = count-1; i >= 0; i--) {
			mDesktopListeners.get(i).onDisplayChanged(displayIndex, width, height);
		}
		return 0;
	}

	private int onScreenResolutionListReceivedEvent() {
		int count = mDesktopListeners == null ? 0 : mDesktopListeners.size();
		for (int i = count-1; i >= 0; i--) {
			mDesktopListeners.get(i).OnScreenResolutionListReceived();
		}
		//检测远端是否支持 2K/4K 分辨率
		isSupport2K4k();
		return 0;
	}

	private int onSupportBlackScreenEvent(boolean support) {
		ArrayList<Object> list = getListener(MSG_ID_ON_SUPPORT_BLACKSCREEN);
		int count = list == null ? 0 : list.size();
		for (int i = count-1; i >= 0; i--) {
			((OnGetSupportBlackScreenListener) list.get(i)).onGetSupportBlackScreen(support);
		}
		return 0;
	}

	private int onGetBlackScreenEvent(boolean open) {
		ArrayList<Object> list = getListener(MSG_ID_ON_GET_BLACKSCREEN);
		int count = list == null ? 0 : list.size();
		for (int i = count - 1; i >= 0; i--) {
			((OnGetBlackScreenListener) list.get(i)).onGetBlackScreen(open);
		}
		return 0;
	}

	private void onSwitchHost(int oldK, int newK) {
		// The compression desktop mode is re-applied before listeners learn of the host switch.
		// This runs on the main thread from the handler, and on the native caller's thread from
		// jniCallOnSwitchHostEvent(int, int).
		CompressionBuild.setCompressDesktopMode(this);
		int count = mDesktopListeners == null ? 0 : mDesktopListeners.size();
		for (int i = count-1; i >= 0; i--) {
			mDesktopListeners.get(i).onSwitchHostEvent(oldK, newK);
		}
	}

	private int onKvmSetParamRes(int code) {
		ArrayList<Object> list = getListener(KVM_ID_ON_SET_PARAM_RES);
		int count = list == null ? 0 : list.size();
		// Returns early when nobody is registered under this id; the other KVM handlers below do
		// the same.
		if (count == 0) {
			return 0;
		}
		for (int i = count - 1; i >= 0; i--) {
			((OnKvmSetParamResListener) list.get(i)).onKvmSetParamRes(code);
		}
		return 0;
	}

	private int onKvmQueryParamRes(KvmControlParam kvmControlParam) {
		ArrayList<Object> list = getListener(KVM_ID_ON_QUERY_PARAM_RES);
		int count = list == null ? 0 : list.size();
		if (count == 0) {
			return 0;
		}
		for (int i = count - 1; i >= 0; i--) {
			((OnKvmQueryParamResListener) list.get(i)).onKvmQueryParamRes(kvmControlParam.horizon, kvmControlParam.vertical,
					kvmControlParam.red, kvmControlParam.green, kvmControlParam.blue,
					kvmControlParam.brightness, kvmControlParam.contrast, kvmControlParam.result);
		}
		return 0;
	}

	private int onKvmQueryPerpheralRes(int Keyboard, int Mouse) {
		ArrayList<Object> list = getListener(KVM_ID_ON_QUERY_PERPHERAL_RES);
		int count = list == null ? 0 : list.size();
		if (count == 0) {
			return 0;
		}
		for (int i = count - 1; i >= 0; i--) {
			((OnKvmQueryPerpheralResListener) list.get(i)).onKvmQueryPerpheralRes(Keyboard, Mouse);
		}
		return 0;
	}


	/**
	 * The tens digit picks the button (1 left, 2 right, 3 middle) and the units digit the action
	 * (0 down, 1 up, 2 double-click). Only sendMouseButtonFunc reads these constants.
	 */
	private static final int MOUSE_LBUTTON_DOWN = 10;
	private static final int MOUSE_LBUTTON_UP = 11;
	private static final int MOUSE_LBUTTON_DBCLK = 12;
	private static final int MOUSE_RBUTTON_DOWN = 20;
	private static final int MOUSE_RBUTTON_UP = 21;
	private static final int MOUSE_RBUTTON_DBCLK = 22;
	private static final int MOUSE_MBUTTON_DOWN = 30;
	private static final int MOUSE_MBUTTON_UP = 31;
	private static final int MOUSE_MBUTTON_DBCLK = 32;

	/**
	 * Has no connection check of its own; every caller checks isConnected() before calling it. An
	 * unknown btnFunc returns false without sending anything.
	 */
	private boolean sendMouseButtonFunc(int btnFunc, String deviceId, int x, int y, boolean absPos) {
		isActive = true;

		if (mRelativeMode.get())
		{
			// In relative mode every button event carries -1 for both coordinates, whatever the
			// caller passed.
			x = -1;
			y = -1;
		}
		switch (btnFunc) {
			case MOUSE_LBUTTON_DOWN:
				Log.i("AndroidSunlogin", ">>>>>>>>>>>> MOUSE_LBUTTON_DOWN");
				return nativeSendMouseLBDown(deviceId, x, y, absPos);
			case MOUSE_LBUTTON_UP:
				Log.i("AndroidSunlogin", ">>>>>>>>>>>> MOUSE_LBUTTON_UP");
				return nativeSendMouseLBUp(deviceId, x, y, absPos);
			case MOUSE_LBUTTON_DBCLK:
				Log.i("AndroidSunlogin", ">>>>>>>>>>>> MOUSE_LBUTTON_DBCLK");
				return nativeSendMouseLBDblclk(deviceId, x, y, absPos);
			case MOUSE_RBUTTON_DOWN:
				Log.i("AndroidSunlogin", ">>>>>>>>>>>> MOUSE_RBUTTON_DOWN");
				return nativeSendMouseRBDown(deviceId, x, y, absPos);
			case MOUSE_RBUTTON_UP:
				Log.i("AndroidSunlogin", ">>>>>>>>>>>> MOUSE_RBUTTON_UP");
				return nativeSendMouseRBUp(deviceId, x, y, absPos);
			case MOUSE_RBUTTON_DBCLK:
				Log.i("AndroidSunlogin", ">>>>>>>>>>>> MOUSE_RBUTTON_DBCLK");
				return nativeSendMouseRBDblclk(deviceId, x, y, absPos);
			case MOUSE_MBUTTON_DOWN:
				Log.i("AndroidSunlogin", ">>>>>>>>>>>> MOUSE_MBUTTON_DOWN");
				return nativeSendMouseMBDown(deviceId, x, y, absPos);
			case MOUSE_MBUTTON_UP:
				Log.i("AndroidSunlogin", ">>>>>>>>>>>> MOUSE_MBUTTON_UP");
				return nativeSendMouseMBUp(deviceId, x, y, absPos);
			case MOUSE_MBUTTON_DBCLK:
				Log.i("AndroidSunlogin", ">>>>>>>>>>>> MOUSE_MBUTTON_DBCLK");
				return nativeSendMouseMBDblclk(deviceId, x, y, absPos);
			default:
				return false;
		}
	}

	/**
	 * This method cannot be modified, and it is invoked by jni
	 */
	@SuppressWarnings("unused")
	private void jniCallInitMediaCodec(int width, int height, byte[] sps, byte[] pps, String mime) {
		// Runs on whatever thread native calls from, not on the main looper, so the listener must
		// cope with that thread.
		if (mListener != null) {
			mListener.initMediaCodec(width, height, sps, pps, mime);
		}
	}
	/**
	 * This method cannot be modified, and it is invoked by jni
	 */
	@SuppressWarnings("unused")
	private void jniCallDecodeSize(int width,  int height) {
		if (mListener != null) {
			// Delivered directly on the calling thread, like the other decoder callbacks.
			mListener.decodeFrameSize(width, height);
		}
	}

	/** This method cannot be modified, and it is invoked by jni */
	@SuppressWarnings("unused")
	private void jniCallDecodeFrame(int length, byte[] data) {
		if (mListener != null) {
			// length and data come from native unchanged; this class does not check that length
			// matches data.
			mListener.decodeFrame(length, data);
		}
	}

	/**
	 * This method cannot be modified, and it is invoked by jni
	 */
	@SuppressWarnings("unused")
	private void jniCallRenderYUV(int width, int height, byte[] y, byte[] u, byte[] v, boolean isHdr) {
		if (mListener != null) {
			// The three planes go to the listener as native supplied them, with an HDR flag.
			mListener.onRenderYUV(width, height, y, u, v, isHdr);
		}
	}

	@SuppressWarnings("unused")
	private String jniCallGetClipboardText(int flag) {
		// The local clipboard text the engine asks for; "" without a context or text.
		String text = getContext() == null ? null : ClipboardUtils.getClipboardText(getContext());
		return text == null ? "" : text;
	}

	/**
	 * This method cannot be modified, invoked by jni
	 */
	@SuppressWarnings("unused")
	private void jniCallSetClipboardData(int flag, String data) {
		// Remote clipboard to local, on the main thread (onSetClipboardData).
		Message.obtain(mMainHandler, MSG_ID_ON_SET_CLIP_DATA, flag, 0, data).sendToTarget();
	}

	/**
	 * This method cannot be modified, and it is invoked by jni.
	 */
	@SuppressWarnings("unused")
	private void jniCallReportStageManagerState(int apply) {
		// Only logs the reported state; no listener is told.
		Log.i("AndroidSunlogin", "onReportStageManager state : " + apply);
	}

	/**
	 * This method cannot be modified, and it is invoked by jni
	 */
	@SuppressWarnings("unused")
	private void jniCallNativeFilter(boolean useNativeFilter) {
		if (mListener != null) {
			// Delivered directly to the render listener on the calling thread.
			mListener.useNativeRenderFilter(useNativeFilter);
		}
	}

	/**
	 * This method cannot be modified, and it is invoked by jni
	 */
	@SuppressWarnings("unused")
	private void jniCallOutFormatChange(int width, int height) {
		if (mListener != null) {
			// Delivered directly to the render listener on the calling thread.
			mListener.outputFormatChange(width, height);
		}
	}
	@SuppressWarnings("unused")
	private int jniCallIsSupportMediaCodec() {
		// Native pulls the same mask that setH264SupportFunc pushes, so both agree on soft
		// decoding.
		return supportMediaCodec();
	}

	/**
	 * Empty native callbacks: the engine may call them, and nothing happens on the Java side.
	 */
	private void jniCallOnImageUpdateEvent() {
	}

	@SuppressWarnings("unused")
	private void jniCallOnEnumScreenEvent(int isSwitchCase) {
		// Posted rather than run inline, so listeners run on the main thread.
		Message msg = Message.obtain(mMainHandler, MSG_ID_ON_ENUM_SCREEN);
		msg.arg1 = isSwitchCase;
		msg.sendToTarget();
	}

	@SuppressWarnings("unused")
	private void jniCallOnEnableControlEvent(int enableCode) {
	}

	@SuppressWarnings("unused")
	private void jniCallOnKickUserEvent(int kickCode) {
		Message msg = Message.obtain(mMainHandler, MSG_ID_ON_KICKUSER);
		msg.arg1 = kickCode;
		msg.sendToTarget();
	}


	@SuppressWarnings("unused")
	private void jniCallOnSendStreamFailedEvent() {
	}

	@SuppressWarnings("unused")
	private void jniCallOnSwitchHostEvent() {
	}

	@SuppressWarnings("unused")
	private void jniCallOnKvmSetParamRes(int setParamRet) {
		Message msg = Message.obtain(mMainHandler, KVM_ID_ON_SET_PARAM_RES);
		msg.arg1 = setParamRet;
		msg.sendToTarget();
	}

	@SuppressWarnings("unused")
	private void jniCallOnKvmQueryParamRes(int HPos, int VPos, int ColorRed, int ColorGreen, int ColorBlue, int Brightness, int Contrast, int Signal) {
		Message msg = Message.obtain(mMainHandler, KVM_ID_ON_QUERY_PARAM_RES);
		// KvmControlParam is a non-static inner class, so each instance is created through, and
		// keeps a reference to, this object.
		msg.obj = new KvmControlParam(HPos, VPos, ColorRed, ColorGreen, ColorBlue, Brightness, Contrast, Signal);
		msg.sendToTarget();
	}

	@SuppressWarnings("unused")
	private void jniCallOnKvmPerpheralRes(int Keyboard, int Mouse) {
		Message msg = Message.obtain(mMainHandler, KVM_ID_ON_QUERY_PERPHERAL_RES);
		msg.arg1 = Keyboard;
		msg.arg2 = Mouse;
		msg.sendToTarget();
	}

	@SuppressWarnings("unused")
	private void jniCallonSwitchScreenEvent(int screenIndex) {
		Message msg = Message.obtain(mMainHandler, MSG_ID_ON_SWITCH_SCREEN);
		msg.arg1 = screenIndex;
		msg.sendToTarget();
	}

	@SuppressWarnings("unused")
	private void jniCallOnDisplayChangedEvent(int displayIndex, int width, int height) {
		// This obtain overload puts height into obj, autoboxed; the handler unboxes it.
		Message.obtain(mMainHandler, MSG_ID_ON_DISPLAY_CHANGED, displayIndex, width, height).sendToTarget();
	}

	@SuppressWarnings("unused")
	private void jniCallOnScreenResolutionListReceivedEvent() {
		Message.obtain(mMainHandler, MSG_ID_ON_RESOLUTION_LIST_RECEIVED).sendToTarget();
	}

	@SuppressWarnings("unused")
	private void jniCallOnFirstFrameEvent() {
		Message.obtain(mMainHandler, MSG_ID_ON_FIRST_FRAME).sendToTarget();
	}


	@SuppressWarnings("unused")
	private void jniCallOnGetBlackScreenEvent(int isOpen) {
		Message msg = Message.obtain(mMainHandler, MSG_ID_ON_GET_BLACKSCREEN);
		msg.arg1 = isOpen;
		msg.sendToTarget();
	}

	@SuppressWarnings("unused")
	private void jniCallOnSupportBlackScreenEvent(int isSupport) {
		Message msg = Message.obtain(mMainHandler, MSG_ID_ON_SUPPORT_BLACKSCREEN);
		msg.arg1 = isSupport;
		msg.sendToTarget();
	}

	@SuppressWarnings("unused")
	private void jniCallOnStoppedEvent() {
	}

	@SuppressWarnings("unused")
	private void jniCallOnLogonResponseEvent(int logonCode) {
	}

	@SuppressWarnings("unused")
	private void jniCallOnNewFrameEvent(int desktopId) {
		// desktopId is boxed into obj; the handler casts it back to int.
		Message.obtain(mMainHandler, MSG_ID_ON_NEW_FRAME, desktopId).sendToTarget();
	}

	/**
	 * This method cannot be modified, and it is invoked by jni
	 */
	@SuppressWarnings("unused")
	private void jniCallOnNotifyScreenRecord(int errCode) {
		// The error code travels in arg1 and reaches OnNotifyScreenRecordListener entries on the
		// main thread.
		Message.obtain(mMainHandler, MSG_ID_ON_NOTIFY_SCREENRECORD, errCode, 0).sendToTarget();
	}

	@SuppressWarnings("unused")
	private void jniCallOnSwitchHostEvent(int oldK, int newK){
		// Calls onSwitchHost directly instead of posting, so compression setup and listener calls
		// run on the native caller's thread.
		onSwitchHost(oldK, newK);
	}

	@SuppressWarnings("unused")
	private void jniCallOnQueryClientIMERes(int state) {
		Message.obtain(mMainHandler, MSG_ID_ON_QUERY_CLIENTIME, state, 0).sendToTarget();
	}

	@SuppressWarnings("unused")
	private void jniCallOnEnableClientIMERes(int errcode) {
		Message.obtain(mMainHandler, MSG_ID_ON_ENABLE_CLIENTIME, errcode, 0).sendToTarget();
	}

	@SuppressWarnings("unused")
	private void jniCallOnEnumUserEvent() {
		Message.obtain(mMainHandler, MSG_ID_ON_ENUM_USER).sendToTarget();
	}

	/**
	 * This method cannot be modified, invoked by jni
	 */
	@SuppressWarnings("unused")
	private void jniCallReportDragResult(String result) {
		if (dragFileResultListener != null) {
			dragFileResultListener.onDragResult(result);
		}
	}

	@SuppressWarnings("unused")
	private void jniOnReportMaxFps(int maxSupportFps) {
		if (mMainHandler != null) {
			// The max fps travels boxed in obj and is stored by onReportMaxFps on the main thread.
			Message.obtain(mMainHandler, MSG_ID_ON_REPORT_MAX_FPS, maxSupportFps).sendToTarget();
		}
	}

	/**
	 * This method cannot be modified, and it is invoked by jni
	 */
	@SuppressWarnings("unused")
	private void jniCallOnPluginStopFinish() {
		if (mMainHandler != null) {
			// The stop listener is called later, on the main thread, when the handler processes
			// this message.
			mMainHandler.sendEmptyMessage(MSG_ID_ON_PLUGIN_STOP);
		}
	}

	public boolean startRecord(String recordFilePath) {
		// Start and stop recording are both refused while disconnected; screen-record errors come
		// back through jniCallOnNotifyScreenRecord.
		return isConnected() && nativeStartRecord(recordFilePath);
	}

	public boolean stopRecord() {
		return isConnected() && nativeStopRecord();
	}

	public void setReportMaxFpsListener(IReportMaxFpsListener maxFpsListener) {
        reportMaxFpsListener = maxFpsListener;
    }

    private void onReportMaxFps(int maxSupportFps) {
        // Stored before the listener runs, so getMaxSupportFps called inside the callback already
        // returns the new value.
        reportMaxFps = maxSupportFps;
        if (reportMaxFpsListener != null) {
            reportMaxFpsListener.onReportMaxFps(maxSupportFps);
        }
    }

    public int getMaxSupportFps() {
        // Returns 0 until the first report arrives; the last reported value is kept after that.
        return reportMaxFps;
    }

	/**
	 * Carries the eight KVM query values from the native callback thread to the main-thread
	 * handler in one Message.
	 */
	public class KvmControlParam {
		public int horizon;
		public int vertical;
		public int red;
		public int green;
		public int blue;
		public int brightness;
		public int contrast;
		public int result;

		public KvmControlParam() {
		}

		public KvmControlParam(int horizon, int vertical, int red, int green, int blue, int brightness, int contrast, int result) {
			this.horizon = horizon;
			this.vertical = vertical;
			this.red = red;
			this.green = green;
			this.blue = blue;
			this.brightness = brightness;
			this.contrast = contrast;
			this.result = result;
		}
	}

	public Context getContext() {
		return mContext;
	}

	public void setContext(Context context) {
		// The clipboard monitor, clipboard reads and clipboard writes all depend on this context
		// and are skipped while it is null.
		mContext = context;
	}

	private int reportMaxFps = 0;
	/**
	 * Created lazily by addListener(IRemoteDesktopListener); it stays null until then, and the
	 * dispatch loops treat null as empty.
	 */
	private ArrayList<IRemoteDesktopListener> mDesktopListeners;
	private IReportMaxFpsListener reportMaxFpsListener;
	/**
	 * Maps a message id to the listeners for that event type; created lazily by addListener(int,
	 * Object).
	 */
	private HashMap<Integer, ArrayList<Object>> mListeners;
	/**
	 * Package-private and set through setSoftMediaCodec; when true, supportMediaCodec reports 0.
	 */
	boolean softMediaCodec = false;      //软解开关
	private final static boolean USE_LIMIT_MODE = true;
}
