package app.network.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import fe.a0_2;
import fe.u_2;

import java.io.EOFException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import qe.d_2;
import qe.e_2;
import qe.h_2;

import re.j_2;

public final class GsonRequestBodyConverter<T> implements j_2 {
    public static final u_2 mediaType = u_2.a("application/json; charset=UTF-8");
    public static final Charset utf8 = Charset.forName("UTF-8");
    public final TypeAdapter<T> adapter;

    public final Gson gson;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.adapter = typeAdapter;
    }

    @Override
    public final Object a(Object obj) {
        e_2 buffer = new e_2();
        // Encodes the JSON as UTF-8, matching the charset declared in mediaType.
        Writer outputStreamWriter = new OutputStreamWriter(new d_2(buffer), utf8);
        cb.c_2 jsonWriter = gson.e(outputStreamWriter);
        adapter.c(jsonWriter, (T) obj);
        // Closing flushes the OutputStreamWriter into the buffer. Reading bytes before the close
        // could miss buffered output.
        jsonWriter.close();

        byte[] bytes;
        try {
            bytes = buffer.O(buffer.u);
        } catch (EOFException e) {
            throw new AssertionError(e);
        }
        return new a0_2(mediaType, new h_2(bytes));
    }
}
