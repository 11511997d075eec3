/*
 * Content provider startup hook that sets up the account SDK when the app process starts. onCreate
 * initialises the app helper, queues registration of the logout receiver on a background executor,
 * installs trace storage and then defers to the parent provider.
 */
package com.platform.usercenter.account.ams.provider;

import android.content.Context;
import android.content.IntentFilter;

import com.accountservice.AcTraceStorageImpl;
import com.heytap.usercenter.accountsdk.utils.UCAccountSDKInitProvider;
import com.platform.usercenter.account.ams.broadcast.AcIDAccountOperateReceiver;
import com.platform.usercenter.account.ams.trace.AcChainManager;
import com.platform.usercenter.common.constants.AcConstants;
import com.platform.usercenter.common.util.AcAppHelper;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.tools.thread.BackgroundExecutor;

/**
 * 统一账号中台初始化。
 */
public class AcAccountBaseSdkInitProvider extends UCAccountSDKInitProvider {

    private void registerLogoutReceiver() {
        // 注册广播相关
        Context applicationContext = getContext();
        IntentFilter logoutIntentFilter = new IntentFilter();

        // The same two actions that AcIDAccountOperateReceiver.onReceive checks, so the filter and
        // the receiver agree.
        logoutIntentFilter.addAction(AcConstants.getProviderUsercenterAccountLogoutXor8());
        logoutIntentFilter.addAction(AcConstants.ACTION_USERCENTER_ACCOUNT_LOGOUT);

        AcIDAccountOperateReceiver logoutReceiver = new AcIDAccountOperateReceiver();

        // 只接收持有该权限的发送方的广播
        AcLogUtil.i("AcAccountBaseSdkInitProvider", "registerLogoutReceiver, SDK >= TIRAMISU");
        // Exported so other apps can deliver the broadcast, but only senders holding the named
        // permission get through; the null handler runs onReceive on the main thread.
        applicationContext.registerReceiver(logoutReceiver, logoutIntentFilter, "com.usercenter.permission.COMPONENT_SAFE", null, Context.RECEIVER_EXPORTED);
    }

    @Override
    public boolean onCreate() {
        AcLogUtil.i("AcAccountBaseSdkInitProvider", "onCreate");
        AcAppHelper.init(getContext());

        final AcAccountBaseSdkInitProvider shell = this;
        // Registration is asynchronous, so a logout broadcast sent just after onCreate may arrive
        // before the receiver exists.
        BackgroundExecutor.getWorkExecutor().execute(() -> {
            shell.registerLogoutReceiver();

        });

        AcChainManager.INSTANCE.setTraceStorage(new AcTraceStorageImpl(this.getContext()));

        return super.onCreate();

    }
}
