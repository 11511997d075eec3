package com.oplus.account.netrequest.intercepter;

import android.content.Context;
import android.util.Base64;

import c3.o_2;

import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.oplus.account.netrequest.utils.AcAesUtils;
import com.oplus.account.netrequest.utils.AcInterceptorUtils;
import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;
import com.oplus.account.netrequest.utils.AcRsaUtils;
import com.oplus.account.netrequest.utils.AcStringUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.nio.charset.StandardCharsets;

import okhttp3.c0_2;
import okhttp3.j0_2;
import okhttp3.k0_2;
import okhttp3.o0_2;
import okhttp3.q0_2;
import okhttp3.w_2;

import p2.f_2;

import x2.i_2;

/**
 * 对HTTP请求数据进行加密, 只有{@link AcNeedEncrypt}方法请求处理此方法
 */
public class AcReqEncryptInterceptor extends AcBaseInterceptor {
    private static final String TAG = "AcIntercept.Encrypt";
    private Context mContext;
    public AcReqEncryptInterceptor(Context context) {
        this.mContext = context;
    }

    private String generateEncryptV1Body(o0_2 originBody) {
        AcNetRequestLogUtil.i(TAG, "generateEncryptV1Body begin!!!!");
        byte[] aesSecretKey = AcAesUtils.NET_REQ_AES_SECRET_KEY;
        byte[] sIV = AcAesUtils.NET_REQ_AES_IV;


        try {
            i_2 buffer = new i_2();
            originBody.writeTo(buffer);
            String originContent = buffer.I(StandardCharsets.UTF_8);
            AcNetRequestLogUtil.i(TAG, "read body content length is:" + originContent.length());

            byte[] publicKey = AcStringUtils.hexdecimal2bytes(AcRsaUtils.getNetRequestRsaPublicKey(mContext));

            // 1. encrypt aes-key by rsa
            byte[] keyRSA = AcRsaUtils.encryptByPublicKey("RSA/NONE/OAEPPadding", aesSecretKey, publicKey);
            String keyRSABase64 = Base64.encodeToString(keyRSA, Base64.NO_WRAP);

            // 2. encrypt iv by rsa
            byte[] ivRSA = AcRsaUtils.encryptByPublicKey("RSA/NONE/OAEPPadding", sIV, publicKey);
            String ivRSABase64 = Base64.encodeToString(ivRSA, Base64.NO_WRAP);

            // 3. encrypt body by aes
            String bodyAESHex = AcAesUtils.encrypt("AES/CTR/NoPadding", originContent, aesSecretKey, sIV);

            String finalBody = keyRSABase64 + "." + ivRSABase64 + "." + bodyAESHex;
            AcNetRequestLogUtil.i(TAG, "Encrypt result is:" + finalBody);
            return finalBody;
        } catch (Exception e) {
            AcNetRequestLogUtil.i(TAG, "generateEncryptV1Body error：" + e.getMessage());
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public q0_2 intercept(c0_2 chain) throws IOException {
        f_2 realChain = (f_2) chain;
        k0_2 request = realChain.e;

        // 0. 是否忽略拦截
        if(isIgnoreIntercept(request)){
            AcNetRequestLogUtil.i(TAG, "ignore intercept!");
            return realChain.b(request);
        }
        AcNeedEncrypt needEncryptAnno = AcInterceptorUtils.getAnnotation(request, AcNeedEncrypt.class);
        if (needEncryptAnno == null) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept! AcNeedEncrypt null");
            return realChain.b(request);
        }

        // 1. 获取method类型
        Annotation method;
        if (AcInterceptorUtils.getAnnotation(request, c3.f_2.class) != null){
            method = AcInterceptorUtils.getAnnotation(request, c3.f_2.class);
        }else{
            method = AcInterceptorUtils.getAnnotation(request, o_2.class);
        }
        if (method == null) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept! httpMethodAnno null");
            return realChain.b(request);
        }
        // 2. 判断是否调试过程，跳过加密处理
        if(isDebugSkipInterceptor(request)){
            AcNetRequestLogUtil.i(TAG, "ignore intercept! debug skip");
            return realChain.b(request);
        }
        if(method instanceof c3.f_2){
            AcNetRequestLogUtil.i(TAG, "ignore intercept! Get Method Request");
            j0_2 newRequest = new j0_2(request);
            newRequest.d("GET", null);
            return realChain.b(newRequest.b());
        }

        // 3. POST加密处理
        o0_2 originRequestBody = request.d;
        AcNetRequestLogUtil.i(TAG, "Post Method Request prepare to encrypt body:" + originRequestBody);
        if (method instanceof o_2 && originRequestBody != null) {
            AcNetRequestLogUtil.i(TAG, "begin encrypt........");
            o0_2 encryptedBody = o0_2.create(w_2.p("application/json; charset=UTF-8"), generateEncryptV1Body(originRequestBody));
            j0_2 newRequest = new j0_2(request);
            newRequest.e(encryptedBody);
            return realChain.b(newRequest.b());
        }
        return realChain.b(request);
    } 
}
