/*
 * Gives every interceptor a shared check of whether a request opts out of it through the
 * NoIntercept annotation.
 */
package app.net.intercept;

import com.platform.account.net.netrequest.annotation.NoIntercept;

import java.util.Arrays;

import okhttp3.Interceptor;
import okhttp3.Request;

import util.UrlConstants;

public abstract class InterceptorBase implements Interceptor {

    public final boolean shouldIntercept(Request request) {

        NoIntercept noIntercept = (NoIntercept) UrlConstants.getAnnotation(request, NoIntercept.class);

        if (noIntercept == null) {
            return true;
        }

        // Skip only when this interceptor's class is listed in the annotation.
        Class<?>[] clazz = noIntercept.value();
        // An annotation listing no classes skips nothing; listing HeaderInterceptor skips only
        // that interceptor, because the exact runtime class is compared.
        return clazz == null
                || clazz.length == 0
                || !Arrays.asList(clazz).contains(this.getClass());

    }
}
