/*
 * Reacts to logout broadcasts by scheduling removal of stored account data and then calling every
 * registered logout callback. onReceive filters on two action strings and hands matching intents
 * to notifyLogout, which reads the shared static callback list.
 */
package com.platform.usercenter.account.ams.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.platform.usercenter.account.ams.ILogoutCallback;
import com.platform.usercenter.common.constants.AcConstants;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcRequestHelper;
import com.platform.usercenter.common.util.AcThreadPoolUtils;
import com.platform.usercenter.tools.algorithm.XORUtils;

import java.util.ArrayList;

/**
 * 接收退出登录广播
 */
public final class AcIDAccountOperateReceiver extends BroadcastReceiver {

    /**
     * Shared by every receiver instance; notifyLogout calls the entries in list order.
     */
    public static ArrayList<ILogoutCallback> logoutCallbacks = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AcLogUtil.i("AcAccountOperateReceiver", "onReceive action = " + XORUtils.encrypt(action, 8) + ",RECEIVER PKG = " + context.getPackageName());
        // A null or empty action stops here, after it has been logged.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (TextUtils.equals(AcConstants.getProviderUsercenterAccountLogoutXor8(), action)
                || TextUtils.equals(AcConstants.ACTION_USERCENTER_ACCOUNT_LOGOUT, action)) {
            //通知业务方删数据
            notifyLogout(context);
        }
    }

    public void notifyLogout(Context context) {
        AcLogUtil.i("AcAccountOperateReceiver", "receive logout and verify clear data");

        //删除账号存储的数据
        AcThreadPoolUtils.Companion.runOnIoThread(() -> AcRequestHelper.clearData(context));

        AcLogUtil.i("AcAccountOperateReceiver", "callback to biz. size: " + logoutCallbacks.size());
        // Iterating a copy keeps a callback that adds or removes entries during onLogout from
        // breaking the loop.
        for ( ILogoutCallback cb : new ArrayList<>(logoutCallbacks) ){
            cb.onLogout();
        }
    }
}
