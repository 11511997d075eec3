package app.net.intercept;

import android.text.TextUtils;

import chain.RealChain;

import com.platform.account.net.netrequest.annotation.NoDynamicHost;

import common.ByteArrays;

import hostconfig.AppContext;
import hostconfig.HostConfigManager;

import hostmodel.HostConfig;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import lang.EmptyMapHolder;
import lang.MapUtils;

import log.AppLog;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import util.UrlConstants;

/**
 * Mode 0 loads host config for the request origin and then proceeds unchanged. Any other mode
 * rewrites scheme and host from a configured target URL.
 */
public final class CloudHostInterceptor extends InterceptorBase {

    public final int mode;

    public CloudHostInterceptor(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // Only 0 is special. Every other value, including negative ones, takes the default branch.
        int mode = this.mode;
        boolean needDynamic = true;
        switch (mode) {
            case 0: {
                RealChain realChain = (RealChain) chain;
                Request request = realChain.request;
                Response response = null;
                if (!shouldIntercept(request)) {

                    AppLog.info("CloudHostConfigInterceptor", "no need intercept");
                    response = realChain.proceed(request);

                } else {

                    NoDynamicHost noDynamicHost = (NoDynamicHost) UrlConstants.getAnnotation(request, NoDynamicHost.class);

                    if (noDynamicHost == null) {
                        needDynamic = true;
                    } else {
                        needDynamic = false;
                    }

                    if (!needDynamic) {

                        AppLog.debug("CloudHostConfigInterceptor", Thread.currentThread() + "not intercept, no need dynamic host");
                        response = realChain.proceed(request);

                    } else {

                        boolean isSuccess = false;
                        // A class-wide lock, so only one thread across all instances loads host
                        // config at a time. The request itself proceeds after the lock is
                        // released, so network calls never hold it.
                        synchronized (CloudHostInterceptor.class) {

                            HttpUrl url = request.url;
                            HttpUrl.Builder temp = new HttpUrl.Builder();
                            temp.host(url.host);
                            temp.scheme(url.scheme);
                            HttpUrl finalUrl = temp.build();
                            // The result is only logged. The request proceeds whether or not
                            // loading succeeded.
                            isSuccess = HostConfigManager.loadHostConfig(finalUrl.url);
                            AppLog.debug("CloudHostConfigInterceptor", Thread.currentThread() + ", isSuccess:" + isSuccess);
                        }

                        response = realChain.proceed(request);

                    }
                }

                return response;

            }

            default: {

                RealChain realChain = (RealChain) chain;
                Request request = realChain.request;
                Response response = null;

                if (!shouldIntercept(request)) {
                    AppLog.info("CloudReplaceHostInterceptor", "no need intercept");
                    response = realChain.proceed(request);

                } else {

                    NoDynamicHost noDynamicHost = (NoDynamicHost) UrlConstants.getAnnotation(request, NoDynamicHost.class);

                    if (noDynamicHost == null) {
                        needDynamic = true;
                    } else {
                        needDynamic = false;
                    }

                    if (!needDynamic) {
                        AppLog.debug("CloudReplaceHostInterceptor", "not intercept, no need change host");

                        response = realChain.proceed(request);

                    } else {

                        // Same scheme-and-host key as mode 0.
                        HttpUrl url = request.url;
                        HttpUrl.Builder temp = new HttpUrl.Builder();
                        temp.host(url.host);
                        temp.scheme(url.scheme);
                        HttpUrl finalUrl = temp.build();
                        String url2Str = finalUrl.url;

                        String target = null;
                        HostConfig hostConfig = AppContext.getHostConfig(url2Str);

                        if (hostConfig != null) {
                            // With a non-empty region, the region's URL is looked up with
                            // "default" passed as the second argument. Without a region, the entry
                            // stored under "default" is used.
                            if (AppContext.appConfig != null && !TextUtils.isEmpty(AppContext.appConfig.getRegion())) {

                                target = AppContext.getHostConfig(url2Str).getUrl(AppContext.appConfig.getRegion(), "default");
                            } else if (AppContext.getHostConfig(url2Str) != null) {

                                target = (String) AppContext.getHostConfig(url2Str).urls.get("default");
                            }
                        }

                        AppLog.info("CloudReplaceHostInterceptor", "url = " + target);
                        // No target configured means the request passes through unchanged.
                        if (TextUtils.isEmpty(target)) {

                            response = realChain.proceed(request);

                        } else {

                            String transmittedScheme = null;
                            // When the app config says not HTTPS, the scheme is forced to http
                            // whatever the target says. With no app config, the scheme comes from
                            // the target.
                            if (!TextUtils.isEmpty(target) && AppContext.appConfig != null && !AppContext.appConfig.isHttps()) {
                                transmittedScheme = "http";
                            } else {
                                try {
                                    // HttpUrl.parse returns null for an unparseable target. The
                                    // scheme then stays null and the request passes through below.
                                    HttpUrl transmittedScheme2FinalUrl = HttpUrl.parse(target);
                                    if (transmittedScheme2FinalUrl != null) {
                                        transmittedScheme = transmittedScheme2FinalUrl.scheme;
                                    }
                                } catch (Exception e) {
                                    AppLog.info("CloudReplaceHostInterceptor", "exception = " + e.getMessage());
                                }
                            }

                            String transmittedHost = null;
                            if (!TextUtils.isEmpty(target)) {
                                try {
                                    HttpUrl transmittedHost2FinalUrl = HttpUrl.parse(target);
                                    if (transmittedHost2FinalUrl != null) {
                                        transmittedHost = transmittedHost2FinalUrl.host;
                                    }
                                } catch (Exception e) {
                                    AppLog.info("CloudReplaceHostInterceptor", "exception = " + e.getMessage());
                                }
                            }

                            // Scheme and host are replaced together or not at all, never
                            // partially.
                            if (TextUtils.isEmpty(transmittedScheme) || TextUtils.isEmpty(transmittedHost)) {
                                response = realChain.proceed(request);

                            } else {

                                // Path, query and fragment are kept. A default port follows the
                                // new scheme, so an https request on 443 switched to http goes to
                                // 80. A non-default port is kept as is.
                                HttpUrl.Builder replaceHost = request.url.newBuilder();
                                replaceHost.scheme(transmittedScheme);
                                replaceHost.host(transmittedHost);
                                HttpUrl finalReplaceHostUrl = replaceHost.build();
                                AppLog.info("CloudReplaceHostInterceptor", "final url = " + finalReplaceHostUrl.url);

                                // Copy the request onto the replaced URL, keeping method, headers, body and tags.
                                Request replacedHostRequest = request;
                                Map<Class<?>, Object> tags = null;
                                String method = replacedHostRequest.method;
                                RequestBody body = replacedHostRequest.body;
                                // The tags map is copied only when non-empty.
                                if (!replacedHostRequest.tags.isEmpty()) {
                                    tags = MapUtils.toMutableMap(replacedHostRequest.tags);
                                }

                                Headers headers = replacedHostRequest.headers.newBuilder().build();
                                byte[] emptyByteArray = ByteArrays.EMPTY;
                                if (tags == null) {
                                    tags = new LinkedHashMap<Class<?>, Object>();
                                }

                                Map unmodifiableTags;
                                // An empty map uses the shared empty instance. Otherwise a
                                // read-only snapshot is taken, so the mutable copy cannot change
                                // the new request's tags.
                                if (tags.isEmpty()) {
                                    unmodifiableTags = EmptyMapHolder.INSTANCE;
                                } else {
                                    unmodifiableTags = Collections.unmodifiableMap(new LinkedHashMap(tags));
                                }

                                Request replacedHostRequest2 = new Request(finalReplaceHostUrl, method, headers, body, unmodifiableTags);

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
