package app.network.gson;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import re.f0_2;
import re.j_2;

public final class GsonConverterFactory extends j_2.a_2 {
    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * Each call builds a new converter around the type adapter for the requested type. Request and
     * response converters share one Gson.
     */
    @Override
    public final j_2 a(Type type) {
        return new GsonRequestBodyConverter(gson,
                gson.c(new bb.a_2<>(type)));
    }

    @Override
    public final j_2<fe.f0_2, ?> b(Type type, Annotation[] annotations, f0_2 owner) {
        return new GsonResponseBodyConverter(gson,
                gson.c(new bb.a_2<>(type)));
    }
}
