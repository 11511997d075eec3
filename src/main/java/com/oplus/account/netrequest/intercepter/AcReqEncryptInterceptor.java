/*
 * Encrypts the bodies of POST requests whose service method carries AcNeedEncrypt, and passes
 * every other request through. AcInterceptorUtils reads the GET, POST and AcNeedEncrypt
 * annotations from the request. The body becomes three dot-separated parts: the fixed AES key from
 * AcAesUtils, RSA-wrapped and Base64-encoded; the fixed IV, handled the same way; and the body
 * itself, AES-CTR encrypted. AcRespDecryptInterceptor decrypts replies with that same key and IV.
 */
package com.oplus.account.netrequest.intercepter;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.http.GET;
import retrofit2.http.POST;
import okhttp3.HttpUrl;
import okhttp3.internal.http.RealInterceptorChain;

import android.content.Context;
import android.util.Base64;


import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.oplus.account.netrequest.utils.AcAesUtils;
import com.oplus.account.netrequest.utils.AcInterceptorUtils;
import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;
import com.oplus.account.netrequest.utils.AcRsaUtils;
import com.oplus.account.netrequest.utils.AcStringUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.nio.charset.StandardCharsets;




/**
 * 对HTTP请求数据进行加密, 只有{@link AcNeedEncrypt}方法请求处理此方法
 */
public class AcReqEncryptInterceptor extends AcBaseInterceptor {
    private static final String TAG = "AcIntercept.Encrypt";
    /**
     * Only used to fetch the RSA public key each time a body is encrypted.
     */
    private Context mContext;
    public AcReqEncryptInterceptor(Context context) {
        this.mContext = context;
    }

    /**
     * Reads the whole body into an okio Buffer as UTF-8 and builds the three-part string. Any
     * exception, such as a bad key or an I/O failure while writing the body, returns an empty
     * string. The request then goes out with an empty JSON body instead of failing.
     */
    private String generateEncryptV1Body(RequestBody originBody) {
        AcNetRequestLogUtil.i(TAG, "generateEncryptV1Body begin!!!!");
        byte[] aesSecretKey = AcAesUtils.NET_REQ_AES_SECRET_KEY;
        byte[] sIV = AcAesUtils.NET_REQ_AES_IV;


        try {
            Buffer buffer = new Buffer();
            originBody.writeTo(buffer);
            String originContent = buffer.readString(StandardCharsets.UTF_8);
            AcNetRequestLogUtil.i(TAG, "read body content length is:" + originContent.length());

            // The public key comes from AcRsaUtils as a hex string and is turned into raw bytes
            // for the RSA calls.
            byte[] publicKey = AcStringUtils.hexdecimal2bytes(AcRsaUtils.getNetRequestRsaPublicKey(mContext));

            // 1. encrypt aes-key by rsa
            byte[] keyRSA = AcRsaUtils.encryptByPublicKey("RSA/NONE/OAEPPadding", aesSecretKey, publicKey);
            // NO_WRAP keeps the Base64 text on one line. The standard Base64 alphabet has no '.',
            // so splitting the final string on '.' gives back exactly the three parts.
            String keyRSABase64 = Base64.encodeToString(keyRSA, Base64.NO_WRAP);

            // 2. encrypt iv by rsa
            byte[] ivRSA = AcRsaUtils.encryptByPublicKey("RSA/NONE/OAEPPadding", sIV, publicKey);
            String ivRSABase64 = Base64.encodeToString(ivRSA, Base64.NO_WRAP);

            // 3. encrypt body by aes
            String bodyAESHex = AcAesUtils.encrypt("AES/CTR/NoPadding", originContent, aesSecretKey, sIV);

            // The result has the form keyBase64.ivBase64.bodyCipher, with the first two parts
            // built above and the last taken from AcAesUtils.encrypt.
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
    public Response intercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request();

        // 0. 是否忽略拦截
        if(isIgnoreIntercept(request)){
            AcNetRequestLogUtil.i(TAG, "ignore intercept!");
            return realChain.proceed(request);
        }
        AcNeedEncrypt needEncryptAnno = AcInterceptorUtils.getAnnotation(request, AcNeedEncrypt.class);
        if (needEncryptAnno == null) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept! AcNeedEncrypt null");
            return realChain.proceed(request);
        }

        // 1. 获取method类型
        Annotation method;
        // When both annotations are present, GET wins; the lookup is repeated just to fetch the
        // value.
        if (AcInterceptorUtils.getAnnotation(request, GET.class) != null){
            method = AcInterceptorUtils.getAnnotation(request, GET.class);
        }else{
            method = AcInterceptorUtils.getAnnotation(request, POST.class);
        }
        // A method with neither GET nor POST, for example PUT, is never encrypted.
        if (method == null) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept! httpMethodAnno null");
            return realChain.proceed(request);
        }
        // 2. 判断是否调试过程，跳过加密处理
        if(isDebugSkipInterceptor(request)){
            AcNetRequestLogUtil.i(TAG, "ignore intercept! debug skip");
            return realChain.proceed(request);
        }
        // GET requests are rebuilt with a null body, because OkHttp rejects a body on GET. Their
        // query is never encrypted.
        if(method instanceof GET){
            AcNetRequestLogUtil.i(TAG, "ignore intercept! Get Method Request");
            Request.Builder newRequest = request.newBuilder();
            newRequest.method("GET", null);
            return realChain.proceed(newRequest.build());
        }

        // 3. POST加密处理
        RequestBody originRequestBody = request.body();
        AcNetRequestLogUtil.i(TAG, "Post Method Request prepare to encrypt body:" + originRequestBody);
        // Here method can only be POST. A POST without a body falls through and is sent unchanged.
        if (method instanceof POST && originRequestBody != null) {
            AcNetRequestLogUtil.i(TAG, "begin encrypt........");
            // The content type is always JSON UTF-8, whatever the original body's type was.
            RequestBody encryptedBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), generateEncryptV1Body(originRequestBody));
            Request.Builder newRequest = request.newBuilder();
            newRequest.post(encryptedBody);
            return realChain.proceed(newRequest.build());
        }
        return realChain.proceed(request);
    } 
}
