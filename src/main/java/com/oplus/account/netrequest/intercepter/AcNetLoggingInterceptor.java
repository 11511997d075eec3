/*
 * Logs each HTTP exchange through a pluggable Logger: a start line before the call, then a status
 * line with elapsed time. Headers and bodies are added as the level rises from BASIC to HEADERS to
 * BODY. At the BODY level, LevelBody narrows body printing to the request side, the response side
 * or both. Request bodies are copied into a separate buffer, and response bodies are fully
 * buffered and read from a clone, so the caller still receives unread data. Bodies with a
 * non-identity Content-Encoding, or whose first bytes look binary, are summarised by size rather
 * than printed.
 */
package com.oplus.account.netrequest.intercepter;

import android.util.Log;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * An OkHttp interceptor that logs request and response information.
 */
public class AcNetLoggingInterceptor implements Interceptor {

    public interface Logger {
        /**
         * The default logger writes each line to Logcat at info level under a fixed tag.
         */
        Logger DEFAULT = new Logger() {
            @Override
            public void log(String message) {
                Log.i("AcIntercept.Log", message);
            }
        };
        void log(String message);
    }

    public enum Level {
        /** No logs. */
        NONE,
        /**
         * Logs request and response lines.
         *
         */
        BASIC,

        /**
         * Logs request and response lines and their respective headers.
         *
         */
        HEADERS,

        /**
         * Logs request and response lines and their respective headers and bodies (if present).
         *
         */
        BODY
    }
    public enum LevelBody {
        /** Log all body */
        ALL,
        /** Logs request body only */
        REQUEST,
        /** Logs response body only */
        RESPONSE
    }
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Logger logger;

    /**
     * Volatile so a level set on one thread is seen by calls running on others; NONE makes the
     * interceptor a plain pass-through until setLevel is called.
     */
    private volatile Level level = Level.NONE;

    /**
     * Only consulted when level is BODY; ALL prints both sides.
     */
    private volatile LevelBody levelBody = LevelBody.ALL;

    /** Change the level at which this interceptor logs. */
    public AcNetLoggingInterceptor setLevel(Level level) {
        if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
        this.level = level;
        return this;
    }

    public AcNetLoggingInterceptor setLevelBody(LevelBody levelBody) {
        if (levelBody == null) {
            throw new NullPointerException("levelBody == null. Use Level.ALL instead.");
        }
        this.levelBody = levelBody;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    public AcNetLoggingInterceptor() {
        this(Logger.DEFAULT);
    }

    public AcNetLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    /**
     * Any Content-Encoding other than identity counts as encoded, for example gzip, because the
     * raw bytes would not read as text.
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    @Override public Response intercept(Chain chain) throws IOException {
        // Read once into a local so a concurrent setLevel cannot change the level partway through
        // one exchange.
        Level level = this.level;

        RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
        Request request = realInterceptorChain.request();
        if (level == Level.NONE) {
            return realInterceptorChain.proceed(request);
        }

        boolean logBody = level == Level.BODY;
        // Levels nest: BODY implies headers, and HEADERS adds to the request and response lines.
        boolean logHeaders = logBody || level == Level.HEADERS;

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        Connection connection = realInterceptorChain.connection();
        // The connection is null when this runs as an application interceptor; the protocol is
        // then left off the start line.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        String requestStartMessage = "--> " + request.method() + ' ' + request.url() + (connection != null ? " " + protocol : "");

        if (!logHeaders && hasRequestBody) {
            // At BASIC the size goes on the start line, for example --> POST url (128-byte body);
            // a body of unknown length shows -1.
            requestStartMessage += " (" + requestBody.contentLength() + "-byte body)";
        }
        logger.log(requestStartMessage);

        if (logHeaders) {
            printRequest(hasRequestBody, requestBody, request, logBody);
        }

        long startNs = System.nanoTime();
        Response response;
        try {
            response = realInterceptorChain.proceed(request);
        } catch (Exception e) {
            // The failure is logged and rethrown unchanged, so callers see the same exception.
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        // A length of -1 means unknown and prints as unknown-length.
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        logger.log("<-- "
                + response.code()
                + (response.message().isEmpty() ? "" : ' ' + response.message())
                + ' '
                + response.request().url()
                + " ("
                + tookMs
                + "ms"
                + (!logHeaders ? ", " + bodySize + " body" : "")
                + ')');

        if (logHeaders) {
            printResponse(response, responseBody, logBody, contentLength);
        }

        return response;
    }

    private static final String BODY_TAG = "-byte body)";
    private static final String END_TAG = "--> END ";
    private static final String END_HTTP_TAG = "<-- END HTTP";

    /**
     * Content-Type and Content-Length are printed from the body first, because at this point they
     * can be held by the body rather than listed in the request headers.
     */
    private void printRequest(boolean hasRequestBody,RequestBody requestBody,Request request, boolean logBody) throws IOException {
        if (hasRequestBody) {
            if (requestBody.contentType() != null) {
                logger.log("Content-Type: " + requestBody.contentType());
            }
            if (requestBody.contentLength() != -1) {
                logger.log("Content-Length: " + requestBody.contentLength());
            }
        }

        Headers headers = request.headers();
        for (int i = 0, count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            // Skip Content-Type and Content-Length since they are logged above.
            if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                logger.log(name + ": " + headers.value(i));
            }
        }

        // Body text is printed only when level is BODY, a body exists, LevelBody is not RESPONSE
        // and the body is not encoded.
        if (!logBody || !hasRequestBody || levelBody == LevelBody.RESPONSE) {
            logger.log(END_TAG + request.method());
        } else if (bodyEncoded(request.headers())) {
            logger.log(END_TAG + request.method() + " (encoded body omitted)");
        } else {
            logRequestBody(requestBody,request);
        }
    }

    private void logRequestBody(RequestBody requestBody,Request request) throws IOException {
        Buffer buffer = new Buffer();
        // Writing into a local buffer leaves the real body for the network, but the body is
        // written twice: once here and once when it is sent.
        requestBody.writeTo(buffer);

        Charset charset = UTF8;
        MediaType contentType = requestBody.contentType();
        if (contentType != null) {
            // The charset comes from the content type's parameter and defaults to UTF-8 when the
            // type names none.
            charset = contentType.charset(UTF8);
        }
        logger.log("");
        if (isPlaintext(buffer)) {
            logger.log(buffer.readString(charset));
            logger.log(END_TAG + request.method() + " (" + requestBody.contentLength() + "-byte body)");
        } else {
            logger.log(END_TAG + request.method() + " (binary " + requestBody.contentLength() + "-byte body omitted)");
        }
    }

    private void printResponse(Response response,ResponseBody responseBody,boolean logBody, long contentLength) throws IOException {
        Headers headers = response.headers();
        for (int i = 0, count = headers.size(); i < count; i++) {
            logger.log(headers.name(i) + ": " + headers.value(i));
        }

        // HttpHeaders.hasBody is false for replies such as HEAD responses, 204 and 304, which end
        // the log without a body.
        if (!logBody || !HttpHeaders.hasBody(response) || levelBody == LevelBody.REQUEST) {
            logger.log(END_HTTP_TAG);
        } else if (bodyEncoded(response.headers())) {
            logger.log(END_HTTP_TAG + " (encoded body omitted)");
        } else {
            logResponseBody(response,responseBody,contentLength);
        }
    }

    private void logResponseBody(Response response, ResponseBody responseBody,long contentLength) throws IOException {
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        // The buffer belongs to the source, so nothing is consumed and the caller later reads the
        // same bytes.
        Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }

        if (!isPlaintext(buffer)) {
            logger.log("");
            logger.log(END_HTTP_TAG + " (binary " + buffer.size() + "-byte body omitted)");
            return;
        }

        // A known length of zero prints no text, while an unknown length of -1 still prints it.
        if (contentLength != 0) {
            logger.log("");
            // Reading from a clone keeps the shared buffer intact for the caller.
            logger.log(buffer.clone().readString(charset));
        }
        logger.log(END_HTTP_TAG + " (" + buffer.size() + "-byte body)");
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    public static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // At most the first 64 bytes and 16 code points are checked; any control character
            // other than whitespace, such as NUL, marks the body binary, while tab and newline
            // pass. An empty buffer counts as text.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }
}
