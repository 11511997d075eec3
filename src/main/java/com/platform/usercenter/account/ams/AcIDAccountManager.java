/*
 * Singleton account manager that starts the account SDK on the main thread and then answers login
 * status, token, callback and client requests. init stores the application context once and passes
 * startInit to AcThreadPoolUtils.runInBlock with the configured timeout. startInit posts SDK setup
 * to the main thread, and that setup completes the Submitter with null when it is done. Later
 * calls such as getClient, refreshOldToken and getAccountLoginStatus read the stored application
 * context, so init must run first.
 */
package com.platform.usercenter.account.ams;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.accountservice.AcHttpSettings;
import com.accountservice.AcIDAccountClient;
import com.accountservice.AcTokenManager;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountAgentClient;
import com.heytap.usercenter.accountsdk.AccountSDKConfig;
import com.heytap.usercenter.accountsdk.helper.AccountHelper;
import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.broadcast.AcIDAccountOperateReceiver;
import com.platform.usercenter.account.ams.clients.IAcAccountClient;
import com.platform.usercenter.common.constants.AccountLoginStatus;
import com.platform.usercenter.common.util.AcAppHelper;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcThreadPoolUtils;
import com.platform.usercenter.common.util.Submitter;

import kotlin.Unit;

/**
 * Description: ID account manager
 */
@Keep
public class AcIDAccountManager extends AcIAccountManager {
    private final static String TAG = "AcIDAccountManager";

    /**
     * The instance is created when the holder class is first used, which happens through
     * getInstance.
     */
    public static class InstanceHolder {
        public static AcIDAccountManager instance = new AcIDAccountManager();
    }

    /**
     * Returns null as the Unit right after posting the work; completion is signalled only through
     * the submitter.
     */
    public static Unit startInit(Context context, Submitter<Void> submitter) {
        return prepareInitInMain(context, submitter);
    }

    public static void initAccountSdk(Context context, Submitter<Void> submitter) {
        initSdkInMain(context, submitter);
    }

    public static AcIDAccountManager getInstance() {
        return InstanceHolder.instance;
    }

    private Context appContext;
    private AcAccountConfig idConfig;

    private void initInMain(final Context context, final long timeout) {
        AcThreadPoolUtils.runInBlock(timeout, submitter -> startInit(context, submitter));
    }

    private static void initSdkInMain(final Context context, final Submitter<Void> submitter) {
        // SDK init is skipped when a config already exists, so repeated calls do not initialize
        // AccountAgentClient again.
        if (AccountAgentClient.get().getConfig() == null) {
            AccountSDKConfig config = new AccountSDKConfig.Builder().context(context).create();
            AccountAgentClient.get().init(config);
        }
        AcLogUtil.i(TAG, "init in main thread finish");
        // The submitter is completed whether or not init was needed, so a waiter is released in
        // both cases.
        submitter.submit(null);
    }

    private static Unit prepareInitInMain(final Context context, final Submitter<Void> submitter) {
        AcLogUtil.i(TAG, "ready to init in main thread");
        AcThreadPoolUtils.runOnMainThread(() -> initAccountSdk(context, submitter));
        return null;
    }

    @Override
    public void init(Context context, AcAccountConfig idConfig) {
        // Only the first call stores the context and starts SDK init. Later calls keep the first
        // context and timeout, but they still replace idConfig.
        if (this.appContext == null) {
            // Stores the process-wide application context instead of the caller's context.
            this.appContext = context.getApplicationContext();
            initInMain(this.appContext, idConfig.timeout);
        }
        this.idConfig = idConfig;
        // Runs on every call with the stored context, which may have come from an earlier call.
        AcAppHelper.init(appContext);
        AcHttpSettings.isDefaultHttpMode = true;

        AcLogUtil.i(TAG, "init by appId: ${config.appId}");
    }

    public AcAccountConfig getConfig() {
        return idConfig;
    }

    @Override
    @Deprecated
    public String getOldToken(final Context context) {
        AcLogUtil.i(TAG, "getOldToken");
        return AccountAgent.getToken(context, "");
    }

    @Override
    @Deprecated
    public void refreshOldToken(AcCallback<AcApiResponse<AcAccountToken>> callback) {
        AcLogUtil.i(TAG, "refreshOldToken");
        // Uses appContext, so calling this before init passes null to AcTokenManager.
        AcTokenManager.companion.getInstance(appContext).refreshToken(callback);
    }

    @Override
    public void registerLogoutCallback(ILogoutCallback logoutCallback) {
        AcLogUtil.i(TAG, "registerLogoutCallback");
        // Callbacks live in a static collection on the receiver that every manager instance
        // shares; unregistering needs the same callback object.
        AcIDAccountOperateReceiver.logoutCallbacks.add(logoutCallback);
    }

    @Override
    public void unregisterLogoutCallback(ILogoutCallback logoutCallback) {
        AcLogUtil.i(TAG, "unregisterLogoutCallback");
        AcIDAccountOperateReceiver.logoutCallbacks.remove(logoutCallback);
    }

    @Override
    public AccountLoginStatus getAccountLoginStatus() {
        // The account service is checked first: 1 means logged in and 2 means logged out, and any
        // other value falls back to AccountAgent.isLogin. For example, a state of 0 while the
        // agent reports a login gives LOGIN.
        int loginState = com.accountservice.AcLoginStateChecker.getLoginState(appContext);
        AcLogUtil.i(TAG, "getAccountLoginStatus " + loginState);
        if (loginState == 1) {
            return AccountLoginStatus.LOGIN;

        }

        if (loginState == 2) {
            return AccountLoginStatus.LOGOUT;
        }

        if (AccountAgent.isLogin(appContext, "")) {
            return AccountLoginStatus.LOGIN;
        }
        return AccountLoginStatus.LOGOUT;
    }

    @Override
    public Intent getAccountSettingIntent(final Context context) {
        return AccountHelper.getUserCenterIntent(context);
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public String getVersionName() {
        return "1.4.5";
    }

    @Override
    public int getVersionCode() {
        return 10405;
    }

    @Override
    public IAcAccountClient getClient(String clientId) {
        // init must have run first; each call builds a new client for the given id.
        if (null != appContext) {
            return new AcIDAccountClient(clientId, appContext);
        } else {
            throw new IllegalStateException("Please init context first!");
        }
    }

}
