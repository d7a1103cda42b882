package app.network.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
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
    public final T convert(ResponseBody responseBody) throws IOException {
        // charStream() keeps one reader on the body, decoding by the content type's charset (UTF-8
        // when it names none or one the platform rejects).
        JsonReader gsonInput = new JsonReader(responseBody.charStream());
        gsonInput.setLenient(false);
        try {
            T b = adapter.read(gsonInput);
            // 문서 끝까지 읽혔는지 확인한다
            if (gsonInput.peek() != JsonToken.END_DOCUMENT)
                throw new JsonIOException("JSON document was not fully consumed.");
            return b;
        } finally {
            // The body is closed even when parsing or the full-consumption check throws.
            responseBody.close();
        }
    }
}
