/*
 * Tags every outgoing OkHttp request with headers naming the host app's package and version name,
 * plus a fixed SDK version and SDK type, then hands the rebuilt request on down the chain. The
 * Context given to the constructor is kept and read on each call for the package name and the
 * version lookup.
 */
package com.platform.usercenter.common.net.newnet.interceptor;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.oplus.account.netrequest.intercepter.AcBaseInterceptor;
import com.platform.usercenter.common.util.AcApkInfoHelper;
import com.platform.usercenter.common.util.AcLogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.internal.http.RealInterceptorChain;

@Keep
public class AcIdSdkPreHeaderInterceptor extends AcBaseInterceptor {

    private static final String HEADER_BIZ_VERSION = "X-Biz-Version";

    private static final String HEADER_BIZ_PACKAGE = "X-Biz-Package";

    public static final String HEADER_BIZ_APPID = "X-Biz-AppId";

    public static final String HEADER_BIZ_APPKEY = "X-Biz-AppKey";

    private static final String TAG = "AcIntercept._AcIdSdkPreHeaderInterceptor";

    private Context mContext;

    public AcIdSdkPreHeaderInterceptor(final Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The cast requires the chain to be a RealInterceptorChain; any other Chain implementation
        // throws ClassCastException here.
        final RealInterceptorChain realChain = (RealInterceptorChain) chain;
        final Request request = realChain.request();
        // newBuilder leaves the original request untouched, and addHeader appends, so a header
        // already present under the same name stays alongside the new one.
        Request.Builder builder = request.newBuilder();
        try {
            builder.addHeader(HEADER_BIZ_PACKAGE, "" + mContext.getPackageName());
            // Concatenating with "" turns a null version name into the text "null" instead of
            // passing null to addHeader.
            builder.addHeader(HEADER_BIZ_VERSION, "" + AcApkInfoHelper.getVersionName(mContext, mContext.getPackageName()));
            builder.addHeader("X-SDK-VERSION", "1.4.5");
            builder.addHeader("X-SDK-TYPE", "ID_SDK");
        } catch (Exception e) {
            AcLogUtil.e(TAG, "intercept exception e = " + e);
        }
        return realChain.proceed(builder.build());
    }

}
