// Stand-in for the account ID SDK's OpenID headers: the ids of the header manager, kept until refreshed.
package com.platform.usercenter.network.header;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import header.BizHeaderManager;

public final class UcOpenIdHeaderHelper {
    private static volatile Map<String, String> cache;
    private final BizHeaderManager manager;

    public UcOpenIdHeaderHelper(BizHeaderManager manager) {
        this.manager = manager;
    }

    public Map<String, String> getOpenIdHeader(Context context) {
        Map<String, String> headers = cache;
        if (headers == null) {
            refreshOpenIdHeader(this, context);
            headers = cache;
        }
        return new HashMap<>(headers);
    }

    public static void refreshOpenIdHeader(UcOpenIdHeaderHelper helper, Context context) {
        Map<String, String> headers = new HashMap<>();
        if (helper.manager != null) {
            headers.put("X-Client-GUID", helper.manager.getGuid());
            headers.put("X-Client-OUID", helper.manager.getOuid());
            headers.put("X-Client-DUID", helper.manager.getDuid());
            headers.put("X-Client-AUID", helper.manager.getAuid());
            headers.put("X-Client-APID", helper.manager.getApid());
        }
        cache = headers;
    }
}
