/*
 * Adds headers to eligible requests. Device headers and the results of buildUcHeader and
 * UrlConstants.buildHeaders are merged into one map with the manager's common headers. Each
 * non-empty pair is then trimmed, its value encoded, and appended to the request. A failure while
 * building headers is logged, and the request goes out with whatever headers were added before it.
 * Failures while proceeding are rethrown as IOException.
 */
package app.net.intercept;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.internal.http.RealInterceptorChain;

import eventlog.NetHeaderUtils;

import header.BizHeaderManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import logging.AppLogger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import util.UrlConstants;

public final class HeaderInterceptor extends InterceptorBase {

    public final int mode;
    public final Context context;
    public final BizHeaderManager config;

    public HeaderInterceptor(Context context, BizHeaderManager appConfig, int mode) {
        super();
        this.mode = mode;
        this.context = context;
        this.config = appConfig;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {

        Interceptor.Chain chain2 = chain;

        BizHeaderManager config = null;
        Context context = null;
        config = this.config;
        context = this.context;

        RealInterceptorChain realChain = (RealInterceptorChain) chain2;
        Request request = realChain.request();
        Response response = null;

        if (!shouldIntercept(request)) {

            AppLogger.info("HeaderInterceptor", "no need intercept");
            response = realChain.proceed(request);

        } else {

            try {
                // Later putAll calls overwrite earlier keys, so on a clash common headers beat
                // buildHeaders, which beat buildUcHeader, which beat device headers.
                HashMap<String, String> mapAll = new HashMap<>(NetHeaderUtils.buildDeviceHeaders(context, config));
                mapAll.putAll(NetHeaderUtils.buildUcHeader());
                mapAll.putAll(UrlConstants.buildHeaders(config));

                // A null manager skips only the common headers; the earlier builders receive it as
                // passed.
                if (config != null && config.getCommonHeader() != null) {
                    mapAll.putAll(config.getCommonHeader());
                }

                if (!mapAll.isEmpty()) {
                    for (Map.Entry<String, String> entry : mapAll.entrySet()) {

                        String newValueKey = entry.getKey();
                        String newRequestValue = entry.getValue();

                        // Pairs with an empty key or value are skipped; a header whose value is ""
                        // never reaches the request.
                        if (!TextUtils.isEmpty(newValueKey) && !TextUtils.isEmpty(newRequestValue)) {

                            String newEncodedRequestValue = newRequestValue.trim();
                            // Trimming comes before encoding, so surrounding whitespace is removed
                            // rather than encoded.
                            newEncodedRequestValue = UrlConstants.encode(newEncodedRequestValue);
                            newValueKey = newValueKey.trim();

                            // Rebuild the request with this header added.
                            final Request inputRequest = request;

                            // The whole request is rebuilt for every header, so N headers produce
                            // N intermediate requests.
                            // add appends rather than replaces. A header the request already
                            // carries ends up with two values.
                            Request finalRequest = inputRequest.newBuilder().addHeader(newValueKey, newEncodedRequestValue).build();

                            // Reassigning request carries each added header into the next
                            // iteration and into the proceed call below.
                            request = finalRequest;
                        }
                    }
                }
            } catch (Exception e) {
                AppLogger.error("HeaderInterceptor", e.toString());
            }

            try {
                Interceptor.Chain chain3 = chain2;
                response = ((RealInterceptorChain) chain3).proceed(request);

            } catch (Exception e) {
                AppLogger.error("HeaderInterceptor", e.toString());
                // Wrapping keeps to intercept's IOException-only signature; an IOException from
                // downstream is wrapped again rather than rethrown as it is.
                throw new IOException(e);
            }

        }

        return response;

    }

}
