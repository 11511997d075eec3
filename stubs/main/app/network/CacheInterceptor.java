// Stand-in for the CloudNet SDK's cache interceptor: account answers are never taken from or kept in an HTTP cache.
package app.network;

import java.io.IOException;

import header.BizHeaderManager;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Response;

public final class CacheInterceptor implements Interceptor {
    public CacheInterceptor(BizHeaderManager headerManager) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build());
    }
}
