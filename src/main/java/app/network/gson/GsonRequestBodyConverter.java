/*
 * Serializes a value to a JSON request body. The adapter writes through Gson's JsonWriter, so the
 * Gson instance's writer settings apply, into a UTF-8 writer over an okio Buffer. The buffer's
 * bytes become the body, labelled as UTF-8 JSON.
 */
package app.network.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final MediaType mediaType = MediaType.get("application/json; charset=UTF-8");
    public static final Charset utf8 = Charset.forName("UTF-8");
    public final TypeAdapter<T> adapter;

    public final Gson gson;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.adapter = typeAdapter;
    }

    @Override
    public final RequestBody convert(T obj) throws java.io.IOException {
        Buffer buffer = new Buffer();
        Writer outputStreamWriter = new OutputStreamWriter(buffer.outputStream(), utf8);
        com.google.gson.stream.JsonWriter jsonWriter = gson.newJsonWriter(outputStreamWriter);
        adapter.write(jsonWriter, obj);
        // Closing flushes the characters still held by the writers into the buffer, so reading the
        // bytes before this would lose the tail of the JSON.
        jsonWriter.close();

        return RequestBody.create(mediaType, buffer.readByteString());
    }
}
