package com.google.gson.internal;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP helper (relocated here by the shrinker under this name): builds GET and JSON POST calls on
 * the shared client and runs them.
 */
public final class c_2 {
    private c_2() {
    }

    /** Runs the call; a response outside 2xx is an error, as a failed transfer is. */
    public static Response a(Call call) throws IOException {
        Response response = call.execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + call.request().url());
        }
        return response;
    }

    public static Call b(OkHttpClient client, String url) {
        return client.newCall(new Request.Builder().url(url).get().build());
    }

    public static Call c(OkHttpClient client, String url, String jsonBody) {
        RequestBody body = RequestBody.create(jsonBody, MediaType.get("application/json; charset=utf-8"));
        return client.newCall(new Request.Builder().url(url).post(body).build());
    }
}
