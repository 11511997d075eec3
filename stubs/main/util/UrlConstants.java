// Stand-in for the CloudNet SDK's request helpers: service-method annotations, the time header, header-safe values.
package util;

import java.lang.annotation.Annotation;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import header.BizHeaderManager;
import okhttp3.Request;
import retrofit2.Invocation;

public final class UrlConstants {
    private UrlConstants() {
    }

    /** The annotation of the Retrofit service method that made the request, or null. */
    public static <A extends Annotation> A getAnnotation(Request request, Class<A> type) {
        Invocation invocation = request.tag(Invocation.class);
        return invocation == null ? null : invocation.method().getAnnotation(type);
    }

    public static Map<String, String> buildHeaders(BizHeaderManager config) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Timestamp", String.valueOf(System.currentTimeMillis()));
        return headers;
    }

    /** Values outside printable ASCII are URL-encoded, since OkHttp refuses them in headers. */
    public static String encode(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                return URLEncoder.encode(value, StandardCharsets.UTF_8);
            }
        }
        return value;
    }
}
