package app.network.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.h_2;

import fe.f0_2;
import fe.u_2;

import java.nio.charset.Charset;

import qe.g_2;

import re.j_2;

public final class GsonResponseBodyConverter<T> implements j_2 {
    public final TypeAdapter<T> adapter;

    public final Gson gson;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.adapter = typeAdapter;
    }

    /**
     * 응답 본문의 json을 파싱한다
     */
    @Override
    public final Object a(Object responseBody) {
        f0_2 responseBody2 = (f0_2) responseBody;
        f0_2.a_2 reader = responseBody2.t;
        // The reader is stored on the body, so a later read reuses it rather than building a
        // second one.
        if (reader == null) {
            g_2 sourceBuf = responseBody2.h();
            u_2 contentType = responseBody2.c();
            Charset charset = ge.c_2.i;
            // The default charset stays in place when the content type is missing, names no
            // charset, or names one the platform rejects. forName throws IllegalArgumentException
            // subclasses in that last case.
            if (contentType != null) {
                try {
                    String str = contentType.c;
                    if (str != null) {
                        charset = Charset.forName(str);
                    }
                } catch (IllegalArgumentException unused) {
                }
            }
            reader = new f0_2.a_2(sourceBuf, charset);
            responseBody2.t = reader;
        }
        cb.a_2 gsonInput = new cb.a_2(reader);
        gsonInput.u = false;
        try {
            Object b = adapter.b(gsonInput);
            // 문서 끝까지 읽혔는지 확인한다
            if (gsonInput.p0() != 10)
                throw new h_2("JSON document was not fully consumed.");
            return b;
        } finally {
            // The body is closed even when parsing or the full-consumption check throws.
            responseBody2.close();
        }
    }
}
