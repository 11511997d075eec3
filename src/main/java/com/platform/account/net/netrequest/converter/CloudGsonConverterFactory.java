/*
 * Retrofit converter factory that uses one shared Gson instance for both directions. It hands
 * request objects to a JSON request-body converter and response bodies to a JSON parser, building
 * a new converter for each type Retrofit asks about.
 */
package com.platform.account.net.netrequest.converter;


import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

@Keep
public class CloudGsonConverterFactory extends Converter.Factory {

    private Gson gson;

    public static CloudGsonConverterFactory create() {
        // With no Gson given, a default GsonBuilder instance is used.
        return create(new GsonBuilder().create());
    }

    public static CloudGsonConverterFactory create(Gson gson) {
        return new CloudGsonConverterFactory(gson);
    }

    private CloudGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is looked up once per request type here and is reused for each body that
        // converter writes.
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new CloudGsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The response side gets the raw Type instead, so Gson resolves the adapter on each parse.
        return new CloudGsonResponseBodyConverter<>(gson, type);
    }
}
