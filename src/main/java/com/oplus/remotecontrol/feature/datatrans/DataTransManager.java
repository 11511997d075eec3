/*
 * Keeps a single, process-wide link to the engine's data-transfer plugin, which carries strings
 * between the phone and the PC. The constructor registers the one instance for the plugin's state
 * and data callbacks, so those callbacks reach it from its first use onward. connect and
 * disconnect drive the plugin and record the state and the target device, and onStatusChanged
 * later overwrites that state. sendData reads the recorded device's version to choose between one
 * send and a run of split JSON messages, and onReceivedData passes each incoming string to every
 * registered listener.
 */
package com.oplus.remotecontrol.feature.datatrans;

import android.os.Bundle;

import com.oplus.remotecontrol.core.common.log.LogUtils;
import com.oplus.remotecontrol.core.common.utils.JsonUtils;
import com.oplus.remotecontrol.core.common.utils.VersionCompareUtil;
import com.oplus.remotecontrol.core.model.data.RemoteDeviceInfo;
import com.oplus.remotecontrol.feature.datatrans.callback.IDataTransReceiveListener;
import com.oplus.remotecontrol.feature.datatrans.database.DataSplitMessage;
import com.oplus.remotecontrol.feature.datatrans.util.Data2SplitMessageUtil;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteDataReceiveCallback;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteDataTransferConnectCallback;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.datatransfer.RemoteDataTransferApi;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteConnectState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The data channel of the session, a string link to the PC-side peer. dataTransState is 0
 * disconnected, 1 connecting, 2 connected.
 */
public class DataTransManager implements RemoteDataTransferConnectCallback, RemoteDataReceiveCallback {
    private static final String TAG = "DataTransManager";
    private static final int MAX_LENGTH = 700;

    /**
     * Built eagerly when the class loads, so the plugin listeners are registered before any caller
     * can connect.
     */
    public static final DataTransManager instance = new DataTransManager();

    /**
     * A copy-on-write list lets onReceivedData iterate over a snapshot, so a listener may register
     * or unregister during dispatch without breaking the loop.
     */
    private final List<IDataTransReceiveListener> mReceiveListeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile because callers write it in connect and disconnect while the plugin's callbacks
     * write it in onStatusChanged.
     */
    private volatile int mDataTransState;
    private volatile RemoteDeviceInfo mConnectDevice;

    /** The state and data of the engine's data channel reach the manager whoever connects it. */
    private DataTransManager() {
        RemoteDataTransferApi api = RemoteDataTransferApi.getApi();
        api.registerDataTransferConnectListener(this);
        api.registerDataReceiveListener(this);
    }

    public static DataTransManager getInstance() {
        return instance;
    }

    /**
     * Connects the data plugin to the device with the session's "appID", "appkey", "address" and
     * "session".
     */
    public void connect(Bundle bundle, RemoteDeviceInfo device) {
        LogUtils.d(TAG, "connect");
        mConnectDevice = device;
        // Set to connecting before the plugin call, so a CONNECTED status reported during that
        // call ends as 2 rather than being overwritten back to 1.
        mDataTransState = 1;
        RemoteDataTransferApi.getApi().connectDataTransferPlugin(bundle);
    }

    public void disconnect() {
        LogUtils.d(TAG, "disconnect");
        RemoteDataTransferApi.getApi().cancelDataTransferPlugin();
        // Set to 0 at once, without waiting for a DISCONNECTED status.
        mDataTransState = 0;
    }

    public int getDataTransState() {
        return mDataTransState;
    }

    public RemoteDeviceInfo getConnectDevice() {
        return mConnectDevice;
    }

    /**
     * Sends one message; a message over 700 chars goes as split messages when the PC can join them.
     */
    public void sendData(String data) {
        RemoteDataTransferApi api = RemoteDataTransferApi.getApi();
        RemoteDeviceInfo device = mConnectDevice;
        // A missing device or version falls back to "0" before the fragmentation check.
        String version = device == null || device.getVersion() == null ? "0" : device.getVersion();
        // For example, a 1500-char message goes through splitting only when the version supports
        // it, while a message of exactly 700 chars is always sent whole.
        if (data.length() > MAX_LENGTH && VersionCompareUtil.macSupportDataFragmentation(version)) {
            for (DataSplitMessage message : Data2SplitMessageUtil.splitData2MessageList(data)) {
                String json = JsonUtils.toJson(message);
                // A message that fails to serialize is sent as an empty string.
                api.sendData(json == null ? "" : json);
            }
        } else {
            api.sendData(data);
        }
    }

    public void registerDataTranReceiveListener(IDataTransReceiveListener listener) {
        // The list holds no duplicates, so a listener registered twice is still called once per
        // message.
        if (!mReceiveListeners.contains(listener)) {
            mReceiveListeners.add(listener);
        }
    }

    public void unRegisterDataTranReceiveListener(IDataTransReceiveListener listener) {
        mReceiveListeners.remove(listener);
    }

    @Override
    public void onStatusChanged(RemoteConnectState state, int errorCode) {
        LogUtils.d(TAG, "onStatusChanged " + state + " " + errorCode);
        if (state == RemoteConnectState.CONNECTED) {
            mDataTransState = 2;
        } else if (state == RemoteConnectState.DISCONNECTED) {
            mDataTransState = 0;
        }
    }

    @Override
    public void onReceivedData(String data) {
        for (IDataTransReceiveListener listener : mReceiveListeners) {
            listener.onReceiveData(data);
        }
    }
}
