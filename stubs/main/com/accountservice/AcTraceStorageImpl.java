// Stand-in for the account SDK's trace storage: the chains of the running process, by trace id,
// kept in memory until they are reported.
package com.accountservice;

import android.content.Context;

import com.platform.usercenter.account.ams.trace.Chain;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AcTraceStorageImpl {
    private final String businessId;
    private final Map<String, Chain> chains = new LinkedHashMap<>();

    public AcTraceStorageImpl(Context context) {
        this.businessId = context.getPackageName();
    }

    public synchronized Chain chain(String traceId) {
        Chain chain = chains.get(traceId);
        if (chain == null) {
            chain = new Chain(traceId, businessId, "0");
            chains.put(traceId, chain);
        }
        return chain;
    }

    public synchronized List<Chain> takeAll() {
        List<Chain> all = new ArrayList<>(chains.values());
        chains.clear();
        return all;
    }
}
