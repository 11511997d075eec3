// Stand-in for the CloudNet SDK's entry point: init stores the context and settings the interceptors read.
package com.platform.account.net;

import android.content.Context;

import com.platform.account.net.app.AppConfig;

import hostconfig.AppContext;
import hostconfig.NetRequestHolder;

public final class NetRequestManager {
    public NetRequestManager(Object unused) {
    }

    public static NetRequestManager getInstance() {
        return NetRequestHolder.netRequestManager;
    }

    public void init(Context context, AppConfig config) {
        AppContext.appContext = context.getApplicationContext();
        AppContext.appConfig = config;
    }
}
