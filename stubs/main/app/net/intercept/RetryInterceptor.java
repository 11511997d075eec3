// Stand-in for the CloudNet SDK's retry interceptor: a request that fails with an IOException is sent again, up to maxRetries times.
package app.net.intercept;

import java.io.IOException;
import java.util.function.Consumer;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class RetryInterceptor implements Interceptor {
    private final Consumer<String> logger;
    private int maxRetries;

    public RetryInterceptor(Consumer<String> logger) {
        this.logger = logger;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                if (attempt >= maxRetries) {
                    throw e;
                }
                logger.accept("retry " + (attempt + 1) + " after " + e);
            }
        }
    }
}
