/*
 * Lets each request that is not skipped run first, then checks whether an HTTP 200 reply carries a
 * JSON envelope whose own code is 301, with a region and a domain map in its error data. When it
 * does, the region and map are handed to AcHostConfigManager under a key built from the request's
 * scheme and host. The same request is then sent down the chain a second time, and that second
 * reply is returned in place of the first. Any other reply is returned unchanged, including one
 * whose body fails to parse.
 */
package com.oplus.account.netrequest.intercepter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oplus.account.netrequest.bean.AcCommonResponse;
import com.oplus.account.netrequest.bean.AcErrorData301;
import com.oplus.account.netrequest.mgr.AcHostConfigManager;
import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.internal.http.RealInterceptorChain;

public class AcCode301Interceptor extends AcBaseInterceptor {

    private static final String TAG = "AcIntercept.Code301";
    private Gson mGson;
    private Context mContext;

    public AcCode301Interceptor(Context context) {
        mContext = context;
        mGson = new Gson();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The cast requires the chain to be OkHttp's RealInterceptorChain; any other chain throws
        // a ClassCastException before a request is made.
        RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
        Request realRequest = realInterceptorChain.request();
        if (isIgnoreIntercept(realRequest)) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept!");
            return realInterceptorChain.proceed(realRequest);
        }
        Response response = realInterceptorChain.proceed(realRequest);
        // Only HTTP 200 is examined: the 301 looked for is the code inside the JSON body, not the
        // HTTP status, so a real HTTP 301 passes through untouched.
        if (HttpURLConnection.HTTP_OK != response.code()) {
            AcNetRequestLogUtil.i(TAG, "response null or code: " + response.code() + " return response!");
            return response;
        }
        // response处理
        Type type = new TypeToken<AcCommonResponse<Object, AcErrorData301>>() {}.getType();
        AcCommonResponse<Object, AcErrorData301> commonResponse = null;
        try {
            // A parse exception is only logged, which leaves commonResponse null so the check
            // below returns the reply as is.
            commonResponse = preParseResponse(response, type);
        } catch (Exception exception) {
            AcNetRequestLogUtil.i(TAG, "parse CommonResponse in 301 error:" + exception.getMessage());
        }
        if (commonResponse == null || commonResponse.error == null || commonResponse.error.errorData == null
                || HttpURLConnection.HTTP_MOVED_PERM != commonResponse.code) {
            AcNetRequestLogUtil.i(TAG, "response or error, errorData null return response! "
                    + (null == commonResponse ? "" : commonResponse.code));
            return response;
        }
        // 响应码为301时 用返回的地区标识和域名映射表更新配置 并重试原先请求
        AcErrorData301 errorData301 = commonResponse.error.errorData;
        if (null == errorData301) {
            AcNetRequestLogUtil.i(TAG, "errorData parse failed return response: " + commonResponse.error.errorData);
            return response;
        }
        Map<String, String> transObjMap = errorData301.domainConfigMap;
        if (transObjMap == null || transObjMap.isEmpty()) {
            AcNetRequestLogUtil.i(TAG, "domainConfigMap null or empty return response!");
            return response;
        }
        if (TextUtils.isEmpty(errorData301.region)) {
            AcNetRequestLogUtil.i(TAG, "errorData301 empty return response!");
            return response;
        }

        HttpUrl httpUrl = realRequest.url();
        // The key joins scheme and host directly, so scheme https with host h gives httpsh; port
        // and path are not part of it.
        String originUrl = httpUrl.scheme() + httpUrl.host();
        AcNetRequestLogUtil.i(TAG, "redirect request go to update url by originUrl:" + originUrl);
        AcHostConfigManager.getInstance()
                .updateRegionAndHostMap(mContext, originUrl, errorData301.region, errorData301.domainConfigMap);
        // The retry reuses the unchanged Request object and its reply is not inspected again here,
        // so at most one extra call is made per pass.
        return realInterceptorChain.proceed(realRequest);
    }
}
