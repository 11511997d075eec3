/*
 * Runs one of several deferred calls chosen by mode, so a single Runnable class serves trace
 * reporting, network response handling, protocol result handling, open ID header refresh and
 * dialing a number from a JavaScript bridge. The two untyped fields are cast back in run to the
 * types each case expects.
 */
package com.platform.usercenter.account.ams.trace;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.platform.usercenter.basic.core.mvvm.ApiResponse;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.basic.core.mvvm.NetworkBoundResource;
import com.platform.usercenter.basic.core.mvvm.NetworkResource;
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolNoTokenHandle;
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolTokenHandle;
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolTokenHandleBound;
import com.platform.usercenter.common.net.AcNetworkBase;
import com.platform.usercenter.network.header.UcOpenIdHeaderHelper;

import bridge.FeedbackJsBridge;
import logging.AppLogger;

/**
 * <p>分类型的调度任务。</p>
 */
public final class AcTraceDispatchTask implements Runnable {

    public final int mode;
    public final Object first;
    public final Object second;

    /**
     * The caller picks mode and must pass first and second in the types run casts them to for that
     * mode; a wrong pair fails with ClassCastException when run.
     */
    public AcTraceDispatchTask(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    /**
     * Fixes mode 6 and stores the context in first and the helper in second; case 6 passes them
     * back in helper, context order.
     */
    public AcTraceDispatchTask(UcOpenIdHeaderHelper obj, Context context) {
        this.mode = 6;
        this.first = context;
        this.second = obj;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                AcChainManager.reportTrace((Context) first, (AcNetworkBase) second);
                return;

            case 1:
                NetworkBoundResource.handleResponse((NetworkBoundResource) first, (ApiResponse) second);
                return;

            case 2:
                NetworkResource.handleResponse((NetworkResource) first, (ApiResponse) second);
                return;

            case 3:
                BaseProtocolNoTokenHandle.handleResult((BaseProtocolNoTokenHandle) first, second);
                return;

            case 4:
                BaseProtocolTokenHandle.handleResult((BaseProtocolTokenHandle) first, second);
                return;

            case 5:
                BaseProtocolTokenHandleBound.handleCoreResponse((BaseProtocolTokenHandleBound) first, (CoreResponse) second);
                return;

            case 6: {
                UcOpenIdHeaderHelper.refreshOpenIdHeader((UcOpenIdHeaderHelper) second, (Context) first);
                return;
            }

            // Any mode outside 0 to 6 falls through to dialing: first must be a FeedbackJsBridge
            // and second the number.
            default: {
                FeedbackJsBridge bridge = (FeedbackJsBridge) this.first;
                String phoneNumber = (String) this.second;
                try {
                    // For example 123 becomes tel:123; ACTION_DIAL only opens the dialer with that
                    // number filled in and does not place the call.
                    Uri uri = Uri.parse("tel:" + phoneNumber);
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // Needed when bridge.context is not an Activity, since starting an activity
                    // from other contexts requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(uri);
                    bridge.context.startActivity(intent);
                } catch (Exception e) {
                    // Failures such as a missing dialer app are logged and not rethrown.
                    AppLogger.error("HeaderInterface", "callDialer error: " + e.getMessage());
                }
                return;
            }
        }
    }
}
