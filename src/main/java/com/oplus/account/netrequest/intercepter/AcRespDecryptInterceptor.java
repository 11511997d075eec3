package com.oplus.account.netrequest.intercepter;

import android.text.TextUtils;

import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.oplus.account.netrequest.utils.AcAesUtils;
import com.oplus.account.netrequest.utils.AcInterceptorUtils;
import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;

import java.io.IOException;

import okhttp3.c0_2;
import okhttp3.e0_2;
import okhttp3.k0_2;
import okhttp3.p0_2;
import okhttp3.q0_2;
import okhttp3.s0_2;
import okhttp3.t0_2;
import okhttp3.w_2;

import p2.f_2;

/**
 * 对HTTP响应数据都进行解密处理
 */
public class AcRespDecryptInterceptor extends AcBaseInterceptor {
    private static final String TAG = "AcIntercept.Decrypt";

    private static byte[] AES_SECRET_KEY = AcAesUtils.NET_REQ_AES_SECRET_KEY;
    private static byte[] sAES_IV = AcAesUtils.NET_REQ_AES_IV;

    private final e0_2 mediaType;
    private final String aesTransformation;

    public AcRespDecryptInterceptor() {
        this.mediaType = w_2.p("application/json; charset=UTF-8");
        this.aesTransformation = "AES/CTR/NoPadding";
    }

    @Override
    public q0_2 intercept(c0_2 chain) throws IOException {
        // 0. 是否忽略拦截
        f_2 realChain = (f_2) chain;
        k0_2 originalRequest = realChain.e;
        if (isIgnoreIntercept(originalRequest)) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept!");
            return realChain.b(originalRequest);
        }
        // 1. 获取http code, 如果http code 233 直接跳过解密
        q0_2 response = realChain.b(originalRequest);
        AcNeedEncrypt needEncryptAnno = AcInterceptorUtils.getAnnotation(originalRequest, AcNeedEncrypt.class);
        if (needEncryptAnno == null) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept! AcNeedEncrypt null");
            return response;
        }
        // 2. 判断是否调试过程，跳过加密处理
        if (isDebugSkipInterceptor(originalRequest)) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept! debug skip");
            return response;
        }
        int code = response.d;
        if (233 == code) {
            AcNetRequestLogUtil.i(TAG, "not intercept!, response http code is: " + code);
            return response;
        }
        // 3. 解密处理
        if (222 != code) {
            String bodyContent = response.g.p();
            String bodyAESHex = bodyContent;
            String decryptedBody = AcAesUtils.decrypt(aesTransformation, bodyAESHex, AES_SECRET_KEY, sAES_IV);
            if (TextUtils.isEmpty(decryptedBody)){
                AcNetRequestLogUtil.e(TAG, "intercept decryptedBody is empty");
            }
            s0_2 decryptedResBody = t0_2.l(mediaType,decryptedBody);
            p0_2 newRes = new p0_2(response);
            newRes.g = decryptedResBody;
            response = newRes.a();
        }
        return response;
    }
}
