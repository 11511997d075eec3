/*
 * Retrofit converter factory that builds request and response body converters sharing one Gson
 * instance. It returns a converter for every type, so Retrofit, which uses the first factory that
 * answers, never reaches factories added after this one.
 */
package com.oplus.account.netrequest.converter;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.google.gson.TypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class AcGsonConverterFactory extends Converter.Factory {

    private Gson gson;

    public static AcGsonConverterFactory create() {
        GsonBuilder builder = new GsonBuilder();
        // Default Gson writes characters such as <, > and = as unicode escapes; this keeps them
        // literal in request JSON.
        builder.disableHtmlEscaping();
        return create(builder.create());
    }

    public static AcGsonConverterFactory create(Gson gson) {
        return new AcGsonConverterFactory(gson);
    }

    private AcGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                              Annotation[] parameterAnnotations,
                                              Annotation[] methodAnnotations, Retrofit retrofit) {
        // The request side resolves a TypeAdapter here, while the response converter keeps only
        // the Type and parses with gson.fromJson.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new AcGsonReqBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new AcGsonRespBodyConverter<>(gson, type);
    }
}
