/*
 * Adds headers to every request passing through this OkHttp interceptor, merging maps from several
 * header builders and then handing the request down the chain. A failure while building or adding
 * headers is only logged, so the request still proceeds with any headers added before the failure.
 */
package com.platform.usercenter.network.interceptor;

import android.content.Context;

import com.platform.usercenter.BaseApp;
import com.platform.usercenter.network.header.UCHeaderHelperV1;
import com.platform.usercenter.network.header.UcOpenIdHeaderHelper;
import com.platform.usercenter.tools.datastructure.StringUtil;
import com.platform.usercenter.tools.device.UCDeviceInfoUtil;
import com.platform.usercenter.tools.log.UCLogUtil;

import java.io.IOException;
import java.util.Map;

import eventlog.NetHeaderUtils;
import header.BizHeaderManager;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.internal.http.RealInterceptorChain;

/**
 * HTTP request headers
 */
public class HeaderInterceptor implements Interceptor {

    private static final String TAG = "HeaderInterceptor";

    private final Context mContext;
    private final BizHeaderManager mHeaderManager;

    public HeaderInterceptor(Context context, BizHeaderManager headerManager) {
        this.mContext = context;
        this.mHeaderManager = headerManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The chain must be a RealInterceptorChain; any other type throws ClassCastException
        // outside both try blocks.
        RealInterceptorChain chain1 = (RealInterceptorChain) chain;
        Request request = chain1.request();

        try {
            // putAll lets later maps win: a key present in both the device map and the open-id map
            // ends up with the open-id value.
            Map<String, String> headerMaps = UCHeaderHelperV1.buildHeader(mContext, mHeaderManager);
            headerMaps.putAll(NetHeaderUtils.buildDeviceHeaders(mContext, mHeaderManager));
            headerMaps.putAll(NetHeaderUtils.buildUcHeader());
            headerMaps.putAll(new UcOpenIdHeaderHelper(mHeaderManager).getOpenIdHeader(BaseApp.mContext));

            if (!headerMaps.isEmpty()) {
                for (Map.Entry<String, String> entry : headerMaps.entrySet()) {
                    String strName = entry.getKey();
                    String strValue = entry.getValue();
                    if (StringUtil.isEmpty(strName) || StringUtil.isEmpty(strValue)) {
                        continue;
                    }
                    // Names are only trimmed, while values are trimmed then encoded; addHeader
                    // appends, so an existing header with the same name stays alongside.
                    strValue = UCDeviceInfoUtil.getValueEncoded(strValue.trim());
                    request = request.newBuilder().addHeader(strName.trim(), strValue).build();
                }
            }
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
        }
        try {
            return chain1.proceed(request);
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
            // Any downstream failure, including an IOException, is rethrown wrapped in a new
            // IOException.
            throw new IOException(e);
        }

    }
}
