/*
 * Writes a request object as a UTF-8 JSON request body, using the Gson adapter the factory picked
 * for its type.
 */
package com.platform.account.net.netrequest.converter;

import com.google.gson.stream.JsonWriter;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import retrofit2.Converter;

@Keep
public class CloudGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType sMEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset sUTF_8 = Charset.forName("UTF-8");

    private Gson gson;
    private TypeAdapter adapter;

    public CloudGsonRequestBodyConverter(Gson gson, TypeAdapter adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), sUTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter flushes the OutputStreamWriter into the Buffer; reading the bytes
        // before this could give a truncated body.
        jsonWriter.close();
        // The whole JSON is held in memory and sent as application/json with charset UTF-8.
        return RequestBody.create(sMEDIA_TYPE, buffer.readByteString());
    }
}
