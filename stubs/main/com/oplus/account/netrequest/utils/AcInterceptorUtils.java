// Stand-in for the account net-request library's lookup of the service method's annotations.
package com.oplus.account.netrequest.utils;

import java.lang.annotation.Annotation;

import okhttp3.Request;
import util.UrlConstants;

public final class AcInterceptorUtils {
    private AcInterceptorUtils() {
    }

    public static <A extends Annotation> A getAnnotation(Request request, Class<A> type) {
        return UrlConstants.getAnnotation(request, type);
    }
}
