/*
 * Builds, once per instance, a Retrofit client that converts bodies with Gson and runs over an
 * OkHttpClient assembled from a RequestSpec. The constructor copies the spec's base URL,
 * interceptor list, header manager and listener list. getRetrofit then lazily creates the
 * OkHttpClient, splicing built-in interceptors in front of the caller's interceptors, and stores
 * both client and Retrofit in fields so later calls return the same objects. The interceptor list
 * is the spec's own list object, so the built-in interceptors are also added to the spec's list.
 */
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
    /**
     * Insertion index for the built-in interceptors; null until the first client build, then
     * counts up from 0 so each built-in lands right after the previous one.
     */
    public AtomicInteger requestCounter;
    public Retrofit retrofit;

    public ApiClientFactory(RequestSpec requestSpec) {
        this.baseUrl = requestSpec.baseUrl;
        this.interceptors = requestSpec.interceptors;
        this.cache = requestSpec.cache;
        this.requestCounter = null;
        this.listeners = requestSpec.listeners;
    }

    /**
     * Returns the stored Retrofit, building it on the first call; a client already present in the
     * client field is reused rather than rebuilt.
     */
    public final Retrofit getRetrofit() {
        if (this.retrofit == null) {
            Gson gson = new GsonBuilder().create();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
            retrofitBuilder.baseUrl(this.baseUrl);
            if (this.client == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // Connects give up after 5 seconds; reads and writes after 30 seconds each.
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
                // With a fresh counter the indices are 0 for the header interceptor, 1 and 2 for
                // the two CloudHostInterceptor instances, 3 for retry and 4 for the cache
                // interceptor, so all of them run before any interceptor the caller put in the
                // spec. Index k is used after k insertions, so it never exceeds the list size.
                int headerIndex = this.requestCounter.getAndIncrement();
                BizHeaderManager cache = this.cache;
                // Falls back to a DefaultHeaderManager when the spec supplies none.
                BizHeaderManager headerCache = cache == null ? new DefaultHeaderManager() : cache;
                linkedList.add(headerIndex, new HeaderInterceptor(AppContext.appContext, headerCache, 1));
                linkedList.add(this.requestCounter.getAndIncrement(), new CloudHostInterceptor(0));
                linkedList.add(this.requestCounter.getAndIncrement(), new CloudHostInterceptor(1));
                Iterator listenerIterator = this.listeners.iterator();
                if (listenerIterator.hasNext()) {
                    CommonUtils.requireNull(listenerIterator.next());
                    throw null;
                }
                int retryIndex = this.requestCounter.getAndIncrement();
                RetryInterceptor retryInterceptor = new RetryInterceptor(message -> AppLogger.d("RetryInterceptor", message));
                AppConfig appConfig = AppContext.appConfig;
                // A missing app config counts as release: release gets 2 retries, every other
                // environment gets 4.
                if (appConfig == null || appConfig.getAppEnv() == AppEnv.RELEASE) {
                    retryInterceptor.setMaxRetries(2);
                } else {
                    retryInterceptor.setMaxRetries(4);
                }
                linkedList.add(retryIndex, retryInterceptor);
                // Receives the spec's header manager as given, which may be null, not the default
                // chosen for the header interceptor.
                linkedList.add(this.requestCounter.getAndIncrement(), new CacheInterceptor(cache));
                Iterator lastListenerIterator = this.listeners.iterator();
                if (lastListenerIterator.hasNext()) {
                    CommonUtils.requireNull(lastListenerIterator.next());
                    throw null;
                }
                // Interceptors are registered in list order, so OkHttp runs them in that order.
                if (!linkedList.isEmpty()) {
                    Iterator interceptorIterator = linkedList.iterator();
                    while (interceptorIterator.hasNext()) {
                        builder.addInterceptor((Interceptor) interceptorIterator.next());
                    }
                }
                this.client = builder.build();
            }
            OkHttpClient okHttpClient = this.client;
            // Fails with "client == null" rather than handing Retrofit a null client.
            Objects.requireNonNull(okHttpClient, "client == null");
            retrofitBuilder.client(okHttpClient);
            this.retrofit = retrofitBuilder.build();
        }
        return this.retrofit;
    }
}
