package com.oplus.account.netrequest.converter;

import a0.b;

import a3.o_2;

import com.google.gson.c0_2;
import com.google.gson.j_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.e0_2;
import okhttp3.o0_2;
import okhttp3.w_2;

import x2.h_2;
import x2.i_2;

public class AcGsonReqBodyConverter<T> implements o_2<T, o0_2> {

    private static final e0_2 sMEDIA_TYPE
            = w_2.p("application/json; charset=UTF-8");
    private static final Charset sUTF_8 = Charset.forName("UTF-8");

    private j_2 gson;
    private c0_2<T> adapter;

    public AcGsonReqBodyConverter(j_2 gson, c0_2<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public o0_2 convert(T t) throws IOException {
        i_2 buffer = new i_2();
        OutputStreamWriter out = new OutputStreamWriter(new h_2(buffer), sUTF_8);

        b writer = gson.g(out);
        adapter.c(writer, t);
        writer.close();

        return o0_2.create(sMEDIA_TYPE, buffer.B());
    }
}
