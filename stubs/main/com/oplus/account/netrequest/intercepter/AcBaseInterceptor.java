// Stand-in for the account net-request library's interceptor base: a service method can skip listed interceptors.
package com.oplus.account.netrequest.intercepter;

import com.oplus.account.netrequest.annotation.AcIgnoreIntercept;
import com.oplus.account.netrequest.utils.AcInterceptorUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AcBaseInterceptor implements Interceptor {
    public boolean isIgnoreIntercept(Request request) {
        AcIgnoreIntercept ignore = AcInterceptorUtils.getAnnotation(request, AcIgnoreIntercept.class);
        return ignore != null && Arrays.asList(ignore.value()).contains(getClass());
    }

    /** Only a debug build may send plain bodies; this library is a release one. */
    public boolean isDebugSkipInterceptor(Request request) {
        return false;
    }

    /** Reads the body as JSON of the given type, leaving it unread for the caller. */
    public <T> T preParseResponse(Response response, Type type) throws IOException {
        return new Gson().fromJson(response.peekBody(Long.MAX_VALUE).string(), type);
    }
}
