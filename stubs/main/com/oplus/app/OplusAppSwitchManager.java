// Replaces the vendor platform's app-switch service (no registry serves it): a host that reports
// no app switches, so a registered observer is only held.
package com.oplus.app;

import android.content.Context;

public class OplusAppSwitchManager {
    private static final OplusAppSwitchManager INSTANCE = new OplusAppSwitchManager();

    public static OplusAppSwitchManager getInstance() {
        return INSTANCE;
    }

    public void registerAppSwitchObserver(Context context, OnAppSwitchObserver observer, OplusAppSwitchConfig config) {
    }

    public void unregisterAppSwitchObserver(Context context, OnAppSwitchObserver observer) {
    }

    public interface OnAppSwitchObserver {
        void onAppEnter(OplusAppEnterInfo info);

        void onAppExit(OplusAppExitInfo info);

        void onActivityEnter(OplusAppEnterInfo info);

        void onActivityExit(OplusAppExitInfo info);
    }
}
