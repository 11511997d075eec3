/*
 * OkHttp interceptor that acts on HTTP status 222. When such a response has a body, it
 * Base64-decodes the body, turns it into hex, stores that through AcRsaUtils and sends the request
 * once more. Other statuses, a null body or a key that decodes to empty hex give back the first
 * response.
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

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;
import com.oplus.account.netrequest.utils.AcRsaUtils;
import com.oplus.account.netrequest.utils.AcStringUtils;


import java.io.IOException;



public class AcCode222Interceptor extends AcBaseInterceptor {

    private static final String TAG = "AcIntercept.Code222";

    private Context mContext;

    public AcCode222Interceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request();
        if (isIgnoreIntercept(request)) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept!");
            return realChain.proceed(request);
        }

        // The request is always sent first; only the response status decides whether this
        // interceptor acts.
        Response response = realChain.proceed(request);
        int code = response.code();
        if (222 != code) {
            AcNetRequestLogUtil.i(TAG, "not intercept!, response http code is: " + code);
            return response;
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            AcNetRequestLogUtil.i(TAG, "Server Code 222 but body null return.");
            return response;
        } else {
            // the 222 body carries a new Base64 encoded RSA public key
            byte[] bodyBytes = responseBody.bytes();
            // bytes() reads and closes the body, so the original ResponseBody cannot be handed
            // back as is after this.
            String hexKey = AcStringUtils.bytes2Hexdecimal(Base64.decode(bodyBytes, Base64.NO_WRAP));
            if (TextUtils.isEmpty(hexKey)) {
                AcNetRequestLogUtil.i(TAG, "decode key failed then return");
                // Rebuilds the response around the bytes already read, keeping the content type,
                // because the consumed body cannot be read again.
                return response.newBuilder().body(ResponseBody.create(responseBody.contentType(), bodyBytes)).build();
            } else {
                // The key is stored before the retry, so anything reading it during the retry sees
                // the new value.
                AcRsaUtils.setNetRequestRsaPublicKey(mContext, hexKey);
                AcNetRequestLogUtil.i(TAG, "Server Code 222 create newRequest proceed request.");
                // Unchanged copy of the request; its response is returned directly, so a second
                // 222 is not handled again within this call.
                Request newRequest = request.newBuilder().build();
                return realChain.proceed(newRequest);
            }
        }
    }
}
