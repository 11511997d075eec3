package com.platform.account.net.netrequest.converter;

import a3.o_2;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import logger.AppLog;

import okhttp3.ResponseBody;

@Keep
public class CloudGsonResponseBodyConverter<T> implements o_2 {
    private static final String TAG = "CloudGsonResponseBodyConverter";
    private Gson gson;
    private Type type;

    public CloudGsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public Object convert(Object o) throws IOException {
        return convert((ResponseBody) o);
    }

    /**
     * Returns null instead of throwing when parsing fails, so callers must handle a null result.
     */
    public T convert(ResponseBody responseBody) throws IOException {
        String body = responseBody.string();
        try {
            return gson.fromJson(body, type);
        } catch (Exception e) {
            AppLog.log(TAG, "convert Exception " + e.getMessage());
            return null;
        } finally {
            // Closed whether parsing succeeds or fails, once the body has been read into a string.
            responseBody.close();
        }
    }
}
