/*
 * Retrofit response converter that reads the whole body as a string and parses it with Gson into
 * the target type.
 */
package com.oplus.account.netrequest.converter;

import retrofit2.Converter;

import com.google.gson.Gson;
import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public class AcGsonRespBodyConverter<T> implements Converter<ResponseBody, T> {

    private static final String TAG = "AcIntercept.RespBodyConverter";

    private Gson gson;
    private Type type;

    public AcGsonRespBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    public T convert(ResponseBody responseBody) throws IOException {
        // Reads the full body into memory; an IOException here propagates to the caller.
        String response = responseBody.string();
        try {
            return gson.fromJson(response, type);
        } catch (Exception exception) {
            AcNetRequestLogUtil.e(TAG, "convert Exception " + exception.getMessage());
            return null;
        } finally {
            responseBody.close();
        }
    }

}
