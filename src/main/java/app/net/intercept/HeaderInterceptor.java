package app.net.intercept;

import android.content.Context;
import android.text.TextUtils;

import chain.RealChain;

import common.ByteArrays;

import config.RequestConfig;

import headers.CoroutineUtilsKt;
import headers.DeviceHeaders;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import lang.EmptyMapHolder;
import lang.MapUtils;
import lang.NullChecks;

import log.AppLog;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import util.UrlConstants;

/**
 * Adds headers from several sources to each intercepted request, one header at a time.
 */
public final class HeaderInterceptor extends InterceptorBase {

    public final int mode;
    public final Context context;
    public final RequestConfig config;

    public HeaderInterceptor(Context context, RequestConfig appConfig, int mode) {
        super();
        this.mode = mode;
        this.context = context;
        this.config = appConfig;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {

        Interceptor.Chain chain2 = chain;

        RequestConfig config = null;
        Context context = null;
        config = this.config;
        context = this.context;

        RealChain realChain = (RealChain) chain2;
        Request request = realChain.request;
        Response response = null;

        if (!shouldIntercept(request)) {

            AppLog.info("HeaderInterceptor", "no need intercept");
            response = realChain.proceed(request);

        } else {

            try {
                // The putAll order sets precedence. Later sources overwrite earlier ones for the
                // same key, so the config's common header wins. Keys are case-sensitive here, so
                // names differing only in case both survive.
                HashMap<String, String> mapAll = DeviceHeaders.build(context, config);
                mapAll.putAll(CoroutineUtilsKt.getHeaders(context, config));
                mapAll.putAll(UrlConstants.buildHeaders(config));

                if (config != null && config.getCommonHeader() != null) {
                    mapAll.putAll(config.getCommonHeader());
                }

                if (!mapAll.isEmpty()) {
                    // HashMap iteration order is unspecified, so the order of the added headers is
                    // not fixed.
                    for (Map.Entry<String, String> entry : mapAll.entrySet()) {

                        String newValueKey = entry.getKey();
                        String newRequestValue = entry.getValue();

                        // Entries with a null or empty key or value are skipped.
                        if (!TextUtils.isEmpty(newValueKey) && !TextUtils.isEmpty(newRequestValue)) {

                            // The value is trimmed, then encoded. The key is only trimmed.
                            String newEncodedRequestValue = newRequestValue.trim();
                            newEncodedRequestValue = UrlConstants.encode(newEncodedRequestValue);
                            newValueKey = newValueKey.trim();

                            // Rebuild the request with this header added.
                            final Request inputRequest = request;

                            // The whole request is rebuilt for every header, so N headers produce
                            // N intermediate requests.
                            Request finalRequest = null;

                            Map tags;
                            if (request.tags.isEmpty()) {
                                tags = new LinkedHashMap();
                            } else {
                                tags = MapUtils.toMutableMap(request.tags);
                            }
                            String method = request.method;
                            RequestBody body = request.body;
                            HttpUrl url = request.url;

                            Headers.Builder headersBuilder = inputRequest.headers.newBuilder();
                            String newName = newValueKey;
                            String newValue = newEncodedRequestValue;

                            String newEncodedName = newName;
                            String newEncodedValue = newValue;

                            NullChecks.checkNotNull(newEncodedName, "name");
                            NullChecks.checkNotNull(newEncodedValue, "value");

                            // add appends rather than replaces. A header the request already
                            // carries ends up with two values.
                            headersBuilder.add(newEncodedName, newEncodedValue);

                            if (url == null) {
                                throw new IllegalStateException("url == null".toString());
                            } else {
                                Headers headers = headersBuilder.build();

                                byte[] emptyByteArray = ByteArrays.EMPTY;

                                final Map emptyUnmodifiableTags = EmptyMapHolder.INSTANCE;

                                Map unmodifiableTags;
                                if (tags.isEmpty()) {
                                    unmodifiableTags = emptyUnmodifiableTags;
                                } else {
                                    unmodifiableTags = Collections.unmodifiableMap(new LinkedHashMap(tags));
                                }

                                finalRequest = new Request(url, method, headers, body, unmodifiableTags);
                            }

                            request = finalRequest;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure here, such as Headers.Builder rejecting a name or value, stops
                // adding headers. The request proceeds with the headers added before the failure.
                AppLog.error("HeaderInterceptor", e.toString());
            }

            try {
                Interceptor.Chain chain3 = chain2;
                response = ((RealChain) chain3).proceed(request);

            } catch (Exception e) {
                AppLog.error("HeaderInterceptor", e.toString());
                // Every downstream exception, IOException included, is logged and rewrapped in a
                // new IOException.
                throw new IOException(e);
            }

        }

        return response;

    }

}
