package com.oplus.account.netrequest.converter;

import a3.n_2;
import a3.o_2;
import a3.y0;

import com.google.gson.c0_2;
import com.google.gson.j_2;
import com.google.gson.k_2;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.o0_2;
import okhttp3.t0_2;

public class AcGsonConverterFactory extends n_2 {

    private j_2 gson;

    public static AcGsonConverterFactory create() {
        k_2 builder = new k_2();
        builder.i = false;
        return create(builder.a());
    }

    public static AcGsonConverterFactory create(j_2 gson) {
        return new AcGsonConverterFactory(gson);
    }

    private AcGsonConverterFactory(j_2 gson) {
        this.gson = gson;
    }

    @Override
    public o_2<?, o0_2> requestBodyConverter(Type type,
                                              Annotation[] parameterAnnotations,
                                              Annotation[] methodAnnotations, y0 retrofit) {
        c0_2<?> adapter = gson.e(TypeToken.get(type));
        return new AcGsonReqBodyConverter<>(gson, adapter);
    }

    @Override
    public o_2<t0_2, ?> responseBodyConverter(Type type, Annotation[] annotations, y0 retrofit) {
        return new AcGsonRespBodyConverter<>(gson, type);
    }
}
