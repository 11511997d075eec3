/*
 * Decrypts reply bodies for requests whose service method carries AcNeedEncrypt, unless the
 * request is debug-skipped. It uses AES-CTR with the same fixed key and IV from AcAesUtils that
 * AcReqEncryptInterceptor wraps into request bodies. The request is always sent first and the
 * response is inspected afterwards. Status codes 233 and 222 come back untouched; any other status
 * has its whole body replaced by the decrypted text, labelled as JSON.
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

import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.oplus.account.netrequest.utils.AcAesUtils;
import com.oplus.account.netrequest.utils.AcInterceptorUtils;
import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;

import java.io.IOException;



/**
 * 对HTTP响应数据都进行解密处理
 */
public class AcRespDecryptInterceptor extends AcBaseInterceptor {
    private static final String TAG = "AcIntercept.Decrypt";

    /**
     * Read from AcAesUtils once, when the class is loaded, and shared by all instances.
     */
    private static byte[] AES_SECRET_KEY = AcAesUtils.NET_REQ_AES_SECRET_KEY;
    private static byte[] sAES_IV = AcAesUtils.NET_REQ_AES_IV;

    private final MediaType mediaType;
    private final String aesTransformation;

    public AcRespDecryptInterceptor() {
        this.mediaType = MediaType.parse("application/json; charset=UTF-8");
        this.aesTransformation = "AES/CTR/NoPadding";
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // 0. 是否忽略拦截
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request originalRequest = realChain.request();
        if (isIgnoreIntercept(originalRequest)) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept!");
            return realChain.proceed(originalRequest);
        }
        // 1. 获取http code, 如果http code 233 直接跳过解密
        Response response = realChain.proceed(originalRequest);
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
        int code = response.code();
        if (233 == code) {
            AcNetRequestLogUtil.i(TAG, "not intercept!, response http code is: " + code);
            return response;
        }
        // 3. 解密处理
        if (222 != code) {
            // string() reads the body to the end and closes it, so the response has to be rebuilt
            // below with a new body.
            String bodyContent = response.body().string();
            String bodyAESHex = bodyContent;
            String decryptedBody = AcAesUtils.decrypt(aesTransformation, bodyAESHex, AES_SECRET_KEY, sAES_IV);
            // An empty result is only logged; the body is still replaced with it, so callers see
            // an empty payload.
            if (TextUtils.isEmpty(decryptedBody)){
                AcNetRequestLogUtil.e(TAG, "intercept decryptedBody is empty");
            }
            ResponseBody decryptedResBody = ResponseBody.create(mediaType, decryptedBody);
            Response.Builder newRes = response.newBuilder();
            newRes.body(decryptedResBody);
            response = newRes.build();
        }
        return response;
    }
}
