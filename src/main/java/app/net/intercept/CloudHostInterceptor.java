/*
 * OkHttp interceptor whose behaviour is picked by the mode given at construction. Mode 0 asks
 * HostConfigManager to load host configuration for the request's scheme-and-host origin, then
 * sends the original request unchanged. Any other mode looks up a HostConfig for that origin. When
 * the lookup yields a target URL, the request's scheme and host are rewritten to the target's
 * before proceeding. In both modes, requests excluded by shouldIntercept or carrying NoDynamicHost
 * pass through untouched.
 */
package app.net.intercept;

import android.text.TextUtils;

import okhttp3.internal.http.RealInterceptorChain;

import com.platform.account.net.netrequest.annotation.NoDynamicHost;

import hostconfig.AppContext;
import hostconfig.HostConfigManager;

import hostmodel.HostConfig;

import java.io.IOException;

import logging.AppLogger;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import util.UrlConstants;

public final class CloudHostInterceptor extends InterceptorBase {

    /**
     * Selects the branch in intercept: 0 loads host config, every other value replaces the host.
     */
    public final int mode;

    public CloudHostInterceptor(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        boolean needDynamic = true;
        switch (this.mode) {
            case 0: {
                // The cast assumes OkHttp's RealInterceptorChain; any other Chain implementation
                // raises ClassCastException.
                RealInterceptorChain realChain = (RealInterceptorChain) chain;
                Request request = realChain.request();
                Response response = null;
                if (!shouldIntercept(request)) {

                    AppLogger.info("CloudHostConfigInterceptor", "no need intercept");
                    response = realChain.proceed(request);

                } else {

                    // Only the presence of the annotation matters; none of its values are read.
                    NoDynamicHost noDynamicHost = (NoDynamicHost) UrlConstants.getAnnotation(request, NoDynamicHost.class);

                    if (noDynamicHost == null) {
                        needDynamic = true;
                    } else {
                        needDynamic = false;
                    }

                    if (!needDynamic) {

                        AppLogger.debug("CloudHostConfigInterceptor", Thread.currentThread() + "not intercept, no need dynamic host");
                        response = realChain.proceed(request);

                    } else {

                        boolean isSuccess = false;
                        // Locking on the class object serializes config loads across all instances
                        // and threads, so concurrent requests load one at a time.
                        synchronized (CloudHostInterceptor.class) {

                            HttpUrl url = request.url();
                            // A URL built from only scheme and host gives the origin key: a
                            // request over https to host a with path /p and query q=1 becomes
                            // scheme https, host a, path / and no query; a non-default port is
                            // dropped.
                            HttpUrl.Builder temp = new HttpUrl.Builder();
                            temp.host(url.host());
                            temp.scheme(url.scheme());
                            HttpUrl finalUrl = temp.build();
                            // The result is only logged; the original request proceeds whether
                            // loading succeeded or not.
                            isSuccess = HostConfigManager.loadHostConfig(finalUrl.toString());
                            AppLogger.debug("CloudHostConfigInterceptor", Thread.currentThread() + ", isSuccess:" + isSuccess);
                        }

                        response = realChain.proceed(request);

                    }
                }

                return response;

            }

            default: {

                RealInterceptorChain realChain = (RealInterceptorChain) chain;
                Request request = realChain.request();
                Response response = null;

                if (!shouldIntercept(request)) {
                    AppLogger.info("CloudReplaceHostInterceptor", "no need intercept");
                    response = realChain.proceed(request);

                } else {

                    NoDynamicHost noDynamicHost = (NoDynamicHost) UrlConstants.getAnnotation(request, NoDynamicHost.class);

                    if (noDynamicHost == null) {
                        needDynamic = true;
                    } else {
                        needDynamic = false;
                    }

                    if (!needDynamic) {
                        AppLogger.debug("CloudReplaceHostInterceptor", "not intercept, no need change host");

                        response = realChain.proceed(request);

                    } else {

                        HttpUrl url = request.url();
                        HttpUrl.Builder temp = new HttpUrl.Builder();
                        temp.host(url.host());
                        temp.scheme(url.scheme());
                        HttpUrl finalUrl = temp.build();
                        // The same origin string as in mode 0, used here as the HostConfig lookup
                        // key.
                        String url2Str = finalUrl.toString();

                        String target = null;
                        HostConfig hostConfig = AppContext.getHostConfig(url2Str);

                        if (hostConfig != null) {
                            // With a non-empty region, the target is looked up by region with
                            // "default" as the second argument; without one, the "default" entry
                            // of urls is used directly.
                            if (AppContext.appConfig != null && !TextUtils.isEmpty(AppContext.appConfig.getRegion())) {

                                target = AppContext.getHostConfig(url2Str).getUrl(AppContext.appConfig.getRegion(), "default");
                            } else if (AppContext.getHostConfig(url2Str) != null) {

                                target = (String) AppContext.getHostConfig(url2Str).urls.get("default");
                            }
                        }

                        AppLogger.info("CloudReplaceHostInterceptor", "url = " + target);
                        // No configured target means the original request is sent unchanged.
                        if (TextUtils.isEmpty(target)) {

                            response = realChain.proceed(request);

                        } else {

                            String transmittedScheme = null;
                            // If appConfig says the app is not HTTPS, the scheme is forced to http
                            // whatever the target says. Otherwise, including when appConfig is
                            // null, the target's own scheme is used, and a null parse result
                            // leaves the scheme empty.
                            if (!TextUtils.isEmpty(target) && AppContext.appConfig != null && !AppContext.appConfig.isHttps()) {
                                transmittedScheme = "http";
                            } else {
                                try {
                                    HttpUrl transmittedScheme2FinalUrl = HttpUrl.parse(target);
                                    if (transmittedScheme2FinalUrl != null) {
                                        transmittedScheme = transmittedScheme2FinalUrl.scheme();
                                    }
                                } catch (Exception e) {
                                    AppLogger.info("CloudReplaceHostInterceptor", "exception = " + e.getMessage());
                                }
                            }

                            // The host always comes from parsing the target; HttpUrl.parse returns
                            // null for text that is not an http or https URL, such as a bare host
                            // name, and that leaves the host empty.
                            String transmittedHost = null;
                            if (!TextUtils.isEmpty(target)) {
                                try {
                                    HttpUrl transmittedHost2FinalUrl = HttpUrl.parse(target);
                                    if (transmittedHost2FinalUrl != null) {
                                        transmittedHost = transmittedHost2FinalUrl.host();
                                    }
                                } catch (Exception e) {
                                    AppLogger.info("CloudReplaceHostInterceptor", "exception = " + e.getMessage());
                                }
                            }

                            // If either part is missing, the original request is sent rather than
                            // a partly rewritten URL.
                            if (TextUtils.isEmpty(transmittedScheme) || TextUtils.isEmpty(transmittedHost)) {
                                response = realChain.proceed(request);

                            } else {

                                // Only the scheme and host change; path, query, fragment and any
                                // explicit non-default port are kept. For example, https, host a,
                                // path /p with a target of http, host b becomes http, host b, path
                                // /p.
                                HttpUrl.Builder replaceHost = request.url().newBuilder();
                                replaceHost.scheme(transmittedScheme);
                                replaceHost.host(transmittedHost);
                                HttpUrl finalReplaceHostUrl = replaceHost.build();
                                AppLogger.info("CloudReplaceHostInterceptor", "final url = " + finalReplaceHostUrl);

                                // Copy the request onto the replaced URL, keeping method, headers, body and tags.
                                Request replacedHostRequest2 = request.newBuilder().url(finalReplaceHostUrl).build();

                                response = realChain.proceed(replacedHostRequest2);
                            }
                        }
                    }
                }
                return response;
            }

        }
    }

}
