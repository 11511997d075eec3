// Stand-in for the account ID SDK's holder of the application context.
package com.platform.usercenter;

import android.content.Context;

public final class BaseApp {
    public static Context mContext;

    private BaseApp() {
    }
}
