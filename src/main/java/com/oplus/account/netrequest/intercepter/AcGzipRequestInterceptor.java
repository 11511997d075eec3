/*
 * Gzip-compresses outgoing request bodies and marks them with a Content-Encoding: gzip header
 * before passing them on. Requests flagged by isIgnoreIntercept go through untouched, as do those
 * without a body and those that already declare a Content-Encoding. Compression happens only when
 * OkHttp writes the body, so the compressed size is not known in advance.
 */
package com.oplus.account.netrequest.intercepter;

import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okhttp3.internal.http.RealInterceptorChain;

import okio.BufferedSink;
import okio.Buffer;
import okio.GzipSink;
import okio.Sink;

import okio.Okio;

public class AcGzipRequestInterceptor extends AcBaseInterceptor {

    private static final String TAG = "AcIntercept.Gzip";

    @Override
    public Response intercept(Chain chain) throws IOException {
        RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
        Request originalRequest = realInterceptorChain.request();
        if (isIgnoreIntercept(originalRequest)) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept!");
            return realInterceptorChain.proceed(originalRequest);
        }

        // Skipping any request that already names an encoding keeps a body from being compressed
        // twice or relabelled.
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
            AcNetRequestLogUtil.i(TAG, "not interceptor!");
            return realInterceptorChain.proceed(originalRequest);
        }

        RequestBody body = originalRequest.body();
        // May be -1 if the caller's body does not know its own length.
        long bytesBefore = body.contentLength();

        // method() is called with the same verb only to swap in the wrapped body; the URL and
        // other headers are kept.
        Request.Builder compressedRequestBuilder = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), gzip(originalRequest.body()));
        Request compressedRequest = compressedRequestBuilder.build();

        // Always -1 for the gzip wrapper, so the log reads, for example, from 512 to -1.
        long bytesAfter = compressedRequest.body().contentLength();

        AcNetRequestLogUtil.i(TAG, "compressed, body size from " + bytesBefore + " to " + bytesAfter);
        return realInterceptorChain.proceed(compressedRequest);
    }

    private RequestBody forceContentLength(final RequestBody requestBody) throws IOException {
        final Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public long contentLength() {
                return buffer.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(buffer.readByteString());
            }
        };
    }

    /**
     * Wraps the body so its bytes are deflated as they are written; the media type is passed
     * through unchanged.
     */
    private RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // -1 tells OkHttp the length is unknown, since the compressed size only exists
                // after writing.
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink dest = Okio.buffer(new GzipSink(sink));
                body.writeTo(dest);
                // Closing finishes the deflate stream and writes the gzip trailer; without it the
                // server would receive a truncated stream.
                dest.close();
            }
        };
    }
}
