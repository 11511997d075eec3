/*
 * Lets one Runnable class stand for many posted tasks. The constructor stores an index, and run()
 * switches on it to call one static method. Indices 0–1 reach RemoteControlApplication helpers, 2
 * the keyboard task, 3–10 settings-fragment handlers, 11–15 UTraceManager handlers, and 16
 * EglBase10Impl. Because the index is final, each instance always runs the same task.
 */
package com.oplus.remotecontrol;

import com.oplus.remotecontrol.core.common.utils.KeyBoardUtils;
import com.oplus.remotecontrol.feature.settings.fragment.DeviceConnectPreferenceFragment$initPreferences$1$1;
import com.oplus.remotecontrol.feature.settings.fragment.RemoteControlFragment;
import com.oplus.remotecontrol.feature.settings.fragment.RemoteControlFragment$mRemoteControlAvailableReceiver$1;
import com.oplus.remotecontrol.feature.settings.fragment.RemoteControlFragment$networkChangeReceiver$1;
import com.oplus.remotecontrol.feature.settings.fragment.RemoteControlFragment$setClickListener$2;
import com.oplus.utrace.sdk.internal.UTraceManager;
import com.oplus.utrace.sdk.internal.UTraceManager$mConnection$1;
import com.oplus.utrace.sdk.internal.UTraceManager$mHandler$2$1;

import org.webrtc.EglBase10Impl;
import org.webrtc.EglBase14Impl;

/* Dispatches to one of several posted tasks selected by index. */
public final class ClickActionRunnable implements Runnable {
    /**
     * Fixed at construction. Only 0–16 select a named case; every other value, negative ones
     * included, reaches the default branch.
     */
    public final int index;

    public ClickActionRunnable(int index) {
        this.index = index;
    }

    @Override
    public final void run() {
        // The number-to-task mapping is positional, so each place that creates an instance depends
        // on these exact numbers. Renumbering or inserting a case changes what existing callers
        // run.
        switch (this.index) {
            case 0:
                RemoteControlApplication$networkChangeReceiver$1.onReceive$lambda$0();
                break;
            case 1:
                RemoteControlApplication$onCreate$2.onCreate$lambda$0();
                break;
            case 2:
                KeyBoardUtils.runKeyboardTask();
                break;
            case 3:
                DeviceConnectPreferenceFragment$initPreferences$1$1.onPreferenceClick$lambda$0();
                break;
            case 4:
                RemoteControlFragment.queryAllDevices();
                break;
            case 5:
                RemoteControlFragment.refreshDevices();
                break;
            case 6:
                RemoteControlFragment.onDestroy$lambda$0();
                break;
            case 7:
                RemoteControlFragment.onStop$lambda$0();
                break;
            case 8:
                RemoteControlFragment$mRemoteControlAvailableReceiver$1.onReceive$lambda$0();
                break;
            case 9:
                RemoteControlFragment$networkChangeReceiver$1.onReceive$lambda$0();
                break;
            case 10:
                RemoteControlFragment$setClickListener$2.onClick$lambda$0();
                break;
            case 11:
                UTraceManager.disconnectTask$lambda$5$lambda$4();
                break;
            case 12:
                UTraceManager$mConnection$1.onNullBinding$lambda$1$lambda$0();
                break;
            case 13:
                UTraceManager$mConnection$1.onServiceDisconnected$lambda$3$lambda$2();
                break;
            case 14:
                UTraceManager$mHandler$2$1.unbind$lambda$0();
                break;
            case 15:
                UTraceManager$mHandler$2$1.addTraceListener$lambda$0();
                break;
            case 16:
                // Index 16 selects the EglBase10Impl connection.
                EglBase10Impl.EglConnection.b();
                break;
            // Catches every index not listed above, so an unexpected value runs the EglBase14Impl
            // call rather than doing nothing.
            default:
                EglBase14Impl.EglConnection.b();
                break;
        }
    }
}
