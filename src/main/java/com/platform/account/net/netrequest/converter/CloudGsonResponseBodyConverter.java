/*
 * Parses a response body as JSON into the requested type, and logs and returns null instead of
 * throwing when parsing fails.
 */
package com.platform.account.net.netrequest.converter;

import retrofit2.Converter;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import logging.AppLogger;

import okhttp3.ResponseBody;

@Keep
public class CloudGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final String TAG = "CloudGsonResponseBodyConverter";
    private Gson gson;
    private Type type;

    public CloudGsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        // The body is read before the try, so an IOException here reaches the caller instead of
        // the null fallback.
        String body = responseBody.string();
        try {
            return gson.fromJson(body, type);
        } catch (Exception e) {
            AppLogger.log(TAG, "convert Exception " + e.getMessage());
            // Callers get null for malformed JSON and must check for it.
            return null;
        } finally {
            responseBody.close();
        }
    }
}
