package app.network;

import app.net.intercept.CloudHostInterceptor;
import app.net.intercept.HeaderInterceptor;
import app.net.intercept.RetryInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.oplus.remotecontrol.core.common.utils.CommonUtils;
import com.platform.account.net.app.AppConfig;
import com.platform.account.net.app.AppEnv;
import defaults.DefaultHeaderManager;
import header.BizHeaderManager;
import hostconfig.AppContext;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import logging.AppLogger;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ApiClientFactory {
    public final String baseUrl;
    public final BizHeaderManager cache;
    public OkHttpClient client;
    public final LinkedList interceptors;
    public final ArrayList listeners;
    public AtomicInteger requestCounter;
    public Retrofit retrofit;

    public ApiClientFactory(RequestSpec requestSpec) {
        this.baseUrl = requestSpec.baseUrl;
        this.interceptors = requestSpec.interceptors;
        this.cache = requestSpec.cache;
        this.requestCounter = null;
        this.listeners = requestSpec.listeners;
    }

    public final Retrofit getRetrofit() {
        if (this.retrofit == null) {
            Gson create = new GsonBuilder().create();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(create));
            retrofitBuilder.baseUrl(this.baseUrl);
            if (this.client == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                TimeUnit timeUnit = TimeUnit.SECONDS;
                builder.connectTimeout(5, timeUnit);
                builder.readTimeout(30, timeUnit);
                builder.writeTimeout(30, timeUnit);
                if (this.requestCounter == null) {
                    this.requestCounter = new AtomicInteger(0);
                }
                Iterator it = this.listeners.iterator();
                if (it.hasNext()) {
                    CommonUtils.requireNull(it.next());
                    throw null;
                }
                LinkedList linkedList = this.interceptors;
                int andIncrement = this.requestCounter.getAndIncrement();
                BizHeaderManager cache2 = this.cache;
                BizHeaderManager headerCache = cache2 == null ? new DefaultHeaderManager() : cache2;
                linkedList.add(andIncrement, new HeaderInterceptor(AppContext.appContext, headerCache, 1));
                linkedList.add(this.requestCounter.getAndIncrement(), new CloudHostInterceptor(0));
                linkedList.add(this.requestCounter.getAndIncrement(), new CloudHostInterceptor(1));
                Iterator it2 = this.listeners.iterator();
                if (it2.hasNext()) {
                    CommonUtils.requireNull(it2.next());
                    throw null;
                }
                int andIncrement2 = this.requestCounter.getAndIncrement();
                RetryInterceptor retryInterceptor = new RetryInterceptor(message -> AppLogger.d("RetryInterceptor", message));
                AppConfig appConfig = AppContext.appConfig;
                if (appConfig == null || appConfig.getAppEnv() == AppEnv.RELEASE) {
                    retryInterceptor.setMaxRetries(2);
                } else {
                    retryInterceptor.setMaxRetries(4);
                }
                linkedList.add(andIncrement2, retryInterceptor);
                linkedList.add(this.requestCounter.getAndIncrement(), new CacheInterceptor(cache2));
                Iterator it3 = this.listeners.iterator();
                if (it3.hasNext()) {
                    CommonUtils.requireNull(it3.next());
                    throw null;
                }
                if (!linkedList.isEmpty()) {
                    Iterator it4 = linkedList.iterator();
                    while (it4.hasNext()) {
                        builder.addInterceptor((Interceptor) it4.next());
                    }
                }
                this.client = builder.build();
            }
            OkHttpClient okHttpClient = this.client;
            Objects.requireNonNull(okHttpClient, "client == null");
            retrofitBuilder.client(okHttpClient);
            this.retrofit = retrofitBuilder.build();
        }
        return this.retrofit;
    }
}
