package com.oplus.account.netrequest.intercepter;

import android.text.TextUtils;

import com.oplus.account.netrequest.mgr.AcHostConfigManager;
import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;

import j1.h0_2;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.a0_2;
import okhttp3.b0;
import okhttp3.c0_2;
import okhttp3.k0_2;
import okhttp3.o0_2;
import okhttp3.q0_2;
import okhttp3.y_2;
import okhttp3.z_2;

import p2.f_2;

/**
 * 全域名方案
 * 修改为国内域名或者国外域名
 */
public class AcReplaceHostInterceptor extends AcBaseInterceptor {
    private static final String TAG = "AcIntercept.Host";

    @Override
    public q0_2 intercept(c0_2 chain) throws IOException {
        f_2 realChain = (f_2) chain;
        k0_2 originalRequest = realChain.e;

        if (isIgnoreIntercept(originalRequest)) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept!");
            return realChain.b(originalRequest);
        }
        b0 originalUrl = originalRequest.a;
        String originalUrlAll = originalUrl.a + originalUrl.d;
        AcHostConfigManager.getInstance().setHostUrl(originalUrlAll);
        String domainUrl = AcHostConfigManager.getInstance().getDomainUrlByRegion();
        if (TextUtils.isEmpty(domainUrl)) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept: global domain empty!");
            return realChain.b(originalRequest);
        }
        AcNetRequestLogUtil.i(TAG, "change host to : " + domainUrl);

        String method = originalRequest.b;
        o0_2 body = originalRequest.d;
        Map tags = originalRequest.e;
        Map newTags;
        if (tags.isEmpty()) {
            newTags = new LinkedHashMap<>();
        } else {
            newTags = h0_2.B0(tags);
        }
        y_2 headersBuilder = originalRequest.c.e();

        // keep the original path and query, only take scheme, host and port from the domain url
        b0 domain = b0.g(domainUrl);
        a0_2 urlBuilder = originalUrl.f();
        urlBuilder.f(domain.a);
        urlBuilder.c(domain.d);
        urlBuilder.e(domain.e);
        b0 newUrl = urlBuilder.a();

        z_2 headers = headersBuilder.c();
        Map requestTags = newTags.isEmpty() ? j1.c0_2.a : Collections.unmodifiableMap(new LinkedHashMap<>(newTags));
        return realChain.b(new k0_2(newUrl, method, headers, body, requestTags));
    }
}
