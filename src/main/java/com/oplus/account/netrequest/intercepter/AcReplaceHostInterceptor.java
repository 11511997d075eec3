/*
 * Points each request at a regional domain while keeping its path and query. It first records the
 * original scheme and host with AcHostConfigManager, then asks the manager for the domain URL for
 * the current region. The request's scheme, host and port are replaced from that URL. Ignored
 * requests and an empty domain lead to the request being sent unchanged.
 */
package com.oplus.account.netrequest.intercepter;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.HttpUrl;
import okhttp3.internal.http.RealInterceptorChain;

import android.text.TextUtils;

import com.oplus.account.netrequest.mgr.AcHostConfigManager;
import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;


import java.io.IOException;



/**
 * 全域名方案
 * 修改为国内域名或者国外域名
 */
public class AcReplaceHostInterceptor extends AcBaseInterceptor {
    private static final String TAG = "AcIntercept.Host";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request originalRequest = realChain.request();

        if (isIgnoreIntercept(originalRequest)) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept!");
            return realChain.proceed(originalRequest);
        }
        HttpUrl originalUrl = originalRequest.url();
        // The value recorded is the scheme and host joined with nothing between them, with no port
        // and no path.
        String originalUrlAll = originalUrl.scheme() + originalUrl.host();
        // Runs on every request that is not ignored, and always before the regional lookup on the
        // next line.
        AcHostConfigManager.getInstance().setHostUrl(originalUrlAll);
        String domainUrl = AcHostConfigManager.getInstance().getDomainUrlByRegion();
        if (TextUtils.isEmpty(domainUrl)) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept: global domain empty!");
            return realChain.proceed(originalRequest);
        }
        AcNetRequestLogUtil.i(TAG, "change host to : " + domainUrl);

        // keep the original path and query, only take scheme, host and port from the domain url
        HttpUrl domain = HttpUrl.get(domainUrl);
        HttpUrl.Builder urlBuilder = originalUrl.newBuilder();
        urlBuilder.scheme(domain.scheme());
        urlBuilder.host(domain.host());
        urlBuilder.port(domain.port());
        HttpUrl newUrl = urlBuilder.build();
        return realChain.proceed(originalRequest.newBuilder().url(newUrl).build());
    }
}
