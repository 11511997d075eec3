/*
 * Retrofit request converter that writes an object to UTF-8 JSON with a Gson TypeAdapter and wraps
 * the bytes as an application/json request body.
 */
package com.oplus.account.netrequest.converter;

import com.google.gson.stream.JsonWriter;

import retrofit2.Converter;

import com.google.gson.TypeAdapter;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

public class AcGsonReqBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType sMEDIA_TYPE
            = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset sUTF_8 = Charset.forName("UTF-8");

    private Gson gson;
    private TypeAdapter<T> adapter;

    public AcGsonReqBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T t) throws IOException {
        Buffer buffer = new Buffer();
        // The writer encodes UTF-8 into an in-memory okio Buffer, so the whole body is built
        // before the request is sent.
        OutputStreamWriter out = new OutputStreamWriter(buffer.outputStream(), sUTF_8);

        JsonWriter writer = gson.newJsonWriter(out);
        adapter.write(writer, t);
        // Closing flushes the OutputStreamWriter into the buffer; reading the buffer before this
        // could give a short or empty body.
        writer.close();

        return RequestBody.create(sMEDIA_TYPE, buffer.readByteString());
    }
}
