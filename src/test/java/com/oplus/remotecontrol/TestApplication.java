package com.oplus.remotecontrol;

import android.app.Application;
import android.content.Context;

import com.oplus.remotecontrol.core.common.BaseApplication;

/**
 * The Application of the Robolectric runs while RemoteControlApplication is still left out of the
 * build: it stores the app context in BaseApplication before any component is created, as
 * RemoteControlApplication.attachBaseContext does. Named in robolectric.properties.
 */
public class TestApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        BaseApplication.INSTANCE.init(this);
    }
}
