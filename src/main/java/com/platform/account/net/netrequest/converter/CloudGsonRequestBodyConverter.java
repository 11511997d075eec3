package com.platform.account.net.netrequest.converter;

import a0.b;

import a3.o_2;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.w_2;

import x2.h_2;
import x2.i_2;

@Keep
public class CloudGsonRequestBodyConverter<T> implements o_2 {

    private static final MediaType sMEDIA_TYPE = w_2.p("application/json; charset=UTF-8");
    private static final Charset sUTF_8 = Charset.forName("UTF-8");

    private Gson gson;
    private TypeAdapter adapter;

    public CloudGsonRequestBodyConverter(Gson gson, TypeAdapter adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        i_2 buffer = new i_2();
        // Writes UTF-8 so the bytes match the charset declared in the media type.
        OutputStreamWriter writer = new OutputStreamWriter(new h_2(buffer), sUTF_8);
        b jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JSON writer flushes the buffered characters into the buffer; reading the
        // buffer before this could drop trailing output.
        jsonWriter.close();
        return RequestBody.create(sMEDIA_TYPE, buffer.B());
    }
}
