// Stand-in for the account ID SDK's trace chains: a node joins the chain of its trace id in the
// trace storage; reportTrace hands each stored chain to the trace uploader and empties the storage.
package com.platform.usercenter.account.ams.trace;

import android.content.Context;

import com.accountservice.AcTraceStorageImpl;
import com.platform.usercenter.account.ams.AcAccountManager;
import com.platform.usercenter.account.ams.ITraceUploader;
import com.platform.usercenter.common.net.AcNetworkBase;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class AcChainManager {
    public static final AcChainManager INSTANCE = new AcChainManager();

    private volatile AcTraceStorageImpl traceStorage;

    private AcChainManager() {
    }

    public void setTraceStorage(AcTraceStorageImpl traceStorage) {
        this.traceStorage = traceStorage;
    }

    public static void addChainNode(String traceId, Context context, Map<String, ?> map, long startMillis,
            long endMillis, String methodId, String eventId, String requestBody, String responseBody, Boolean result) {
        AcTraceStorageImpl storage = INSTANCE.traceStorage;
        if (storage == null) {
            return;
        }
        synchronized (storage) {
            storage.chain(traceId).add(context, new HashMap<>(map), startMillis, endMillis, methodId, eventId,
                    requestBody, responseBody, result);
        }
    }

    /** The chains go to the trace uploader; the network base is not used for them here. */
    public static void reportTrace(Context context, AcNetworkBase network) {
        AcTraceStorageImpl storage = INSTANCE.traceStorage;
        if (storage == null) {
            return;
        }
        ITraceUploader uploader = AcAccountManager.getTraceUploader();
        for (Chain chain : storage.takeAll()) {
            uploader.upload(AcTraceHelper.TRACE_SYSTEM_ID, "106", "AccountSdk_chain",
                    Collections.singletonMap("chain", chain.toString()));
        }
    }
}
