package com.oplus.account.netrequest.intercepter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;
import com.oplus.account.netrequest.utils.AcRsaUtils;
import com.oplus.account.netrequest.utils.AcStringUtils;

import j1.h0_2;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.b0;
import okhttp3.c0_2;
import okhttp3.k0_2;
import okhttp3.o0_2;
import okhttp3.q0_2;
import okhttp3.t0_2;
import okhttp3.y_2;
import okhttp3.z_2;

import p2.f_2;

public class AcCode222Interceptor extends AcBaseInterceptor {

    private static final String TAG = "AcIntercept.Code222";

    private Context mContext;

    public AcCode222Interceptor(Context context) {
        mContext = context;
    }

    @Override
    public q0_2 intercept(c0_2 chain) throws IOException {
        f_2 realChain = (f_2) chain;
        k0_2 request = realChain.e;
        if (isIgnoreIntercept(request)) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept!");
            return realChain.b(request);
        }

        q0_2 response = realChain.b(request);
        int code = response.d;
        if (222 != code) {
            AcNetRequestLogUtil.i(TAG, "not intercept!, response http code is: " + code);
            return response;
        }
        t0_2 responseBody = response.g;
        if (responseBody == null) {
            AcNetRequestLogUtil.i(TAG, "Server Code 222 but body null return.");
            return response;
        } else {
            // the 222 body carries a new Base64 encoded RSA public key
            String hexKey = AcStringUtils.bytes2Hexdecimal(Base64.decode(responseBody.c(), Base64.NO_WRAP));
            if (TextUtils.isEmpty(hexKey)) {
                AcNetRequestLogUtil.i(TAG, "decode key failed then return");
                return response;
            } else {
                AcRsaUtils.setNetRequestRsaPublicKey(mContext, hexKey);
                AcNetRequestLogUtil.i(TAG, "Server Code 222 create newRequest proceed request.");
                String method = request.b;
                o0_2 body = request.d;
                Map<Class<?>, Object> tags = request.e;
                if (tags.isEmpty()) {
                    tags = new LinkedHashMap<>();
                } else {
                    tags = h0_2.B0(tags);
                }
                y_2 headersBuilder = request.c.e();
                b0 url = request.a;
                if (url == null) {
                    throw new IllegalStateException("url == null");
                }
                z_2 headers = headersBuilder.c();
                Map unmodifiableTags = tags.isEmpty() ? j1.c0_2.a : Collections.unmodifiableMap(new LinkedHashMap<>(tags));
                k0_2 newRequest = new k0_2(url, method, headers, body, unmodifiableTags);
                return realChain.b(newRequest);
            }
        }
    }
}
