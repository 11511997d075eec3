// Stand-in for the account net-request library's entry point: builds the OkHttp client of the library's interceptors and the Retrofit services on it.
package com.oplus.account.netrequest.mgr;

import android.content.Context;

import com.oplus.account.netrequest.converter.AcGsonConverterFactory;
import com.oplus.account.netrequest.intercepter.AcAppInitInterceptor;
import com.oplus.account.netrequest.intercepter.AcCode222Interceptor;
import com.oplus.account.netrequest.intercepter.AcCode301Interceptor;
import com.oplus.account.netrequest.intercepter.AcGzipRequestInterceptor;
import com.oplus.account.netrequest.intercepter.AcHeaderInterceptor;
import com.oplus.account.netrequest.intercepter.AcNetLoggingInterceptor;
import com.oplus.account.netrequest.intercepter.AcReplaceHostInterceptor;
import com.oplus.account.netrequest.intercepter.AcReqEncryptInterceptor;
import com.oplus.account.netrequest.intercepter.AcRespDecryptInterceptor;
import com.oplus.account.netrequest.intercepter.AcTimeSyncInterceptor;
import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class AcNetRequestMgr {
    private static final AcNetRequestMgr INSTANCE = new AcNetRequestMgr();
    private Retrofit retrofit;

    public static AcNetRequestMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Outermost first: host config, the 301 retry (its region move is keyed by the base URL, and the
     * retry goes through the host swap to the new region), host swap, the caller's headers, the
     * signed headers, the 222 retry (so a retry is encrypted again), body encryption, response
     * decryption, gzip.
     */
    public void init(Context context, AcNetRequestConfig config, boolean isExp,
            ArrayList<Interceptor> headerInterceptors, IAcNetRequestLogProvider logProvider) {
        Context app = context.getApplicationContext();
        AcNetRequestLogUtil.provider = logProvider;
        AcHeaderInterceptor.setAppKey(config.appK);
        AcHeaderInterceptor.setAppSecret(config.appSecret);
        AcHeaderInterceptor.setIsPkgAccountOversea(isExp);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeOut, TimeUnit.SECONDS)
                .readTimeout(config.readTimeOut, TimeUnit.SECONDS)
                .writeTimeout(config.writeTimeOut, TimeUnit.SECONDS)
                .addInterceptor(new AcAppInitInterceptor(app))
                .addInterceptor(new AcCode301Interceptor(app))
                .addInterceptor(new AcReplaceHostInterceptor());
        for (Interceptor interceptor : headerInterceptors) {
            builder.addInterceptor(interceptor);
        }
        builder.addInterceptor(new AcHeaderInterceptor(app))
                .addInterceptor(new AcCode222Interceptor(app))
                .addInterceptor(new AcReqEncryptInterceptor(app))
                .addInterceptor(new AcRespDecryptInterceptor())
                .addInterceptor(new AcGzipRequestInterceptor())
                .addInterceptor(new AcTimeSyncInterceptor())
                .addInterceptor(new AcNetLoggingInterceptor(message -> AcNetRequestLogUtil.i("AcIntercept.Log", message))
                        .setLevel(isExp ? AcNetLoggingInterceptor.Level.BASIC : AcNetLoggingInterceptor.Level.BODY));
        retrofit = new Retrofit.Builder()
                .baseUrl(config.defaultUrl)
                .client(builder.build())
                .addConverterFactory(AcGsonConverterFactory.create())
                .build();
    }

    public <T> T getAcNetRequestService(Class<T> service) {
        return retrofit.create(service);
    }
}
