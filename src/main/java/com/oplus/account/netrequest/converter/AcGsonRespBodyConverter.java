package com.oplus.account.netrequest.converter;

import a3.o_2;

import com.google.gson.j_2;
import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.t0_2;

public class AcGsonRespBodyConverter<T> implements o_2<t0_2, T> {

    private static final String TAG = "AcIntercept.RespBodyConverter";

    private j_2 gson;
    private Type type;

    public AcGsonRespBodyConverter(j_2 gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    public T convert(t0_2 responseBody) throws IOException {
        String response = responseBody.p();
        try {
            return gson.d(response, type);
        } catch (Exception exception) {
            AcNetRequestLogUtil.e(TAG, "convert Exception " + exception.getMessage());
            return null;
        } finally {
            responseBody.close();
        }
    }

}
