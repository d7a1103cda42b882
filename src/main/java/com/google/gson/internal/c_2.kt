package com.google.gson.internal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * The app's HTTP helper, under the relocated name its callers use (it is not part of Gson):
 * b builds a GET call, c a POST call with a JSON body, and a runs a call and returns its response.
 */
object c_2 {
    @JvmStatic
    fun b(client: OkHttpClient, url: String): Call =
        client.newCall(Request.Builder().url(url).get().build())

    @JvmStatic
    fun c(client: OkHttpClient, url: String, jsonBody: String): Call =
        client.newCall(Request.Builder().url(url).post(jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType())).build())

    @JvmStatic
    suspend fun a(call: Call): Response = withContext(Dispatchers.IO) { call.execute() }
}
