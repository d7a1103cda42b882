package kr.co.sysavan.sscore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * The app's HTTP helper: get builds a GET call, postJson a POST call with a JSON body, and execute runs a
 * call and returns its response.
 */
object HttpCalls {
    @JvmStatic
    fun get(client: OkHttpClient, url: String): Call =
        client.newCall(Request.Builder().url(url).get().build())

    @JvmStatic
    fun postJson(client: OkHttpClient, url: String, jsonBody: String): Call =
        client.newCall(Request.Builder().url(url).post(jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType())).build())

    @JvmStatic
    suspend fun execute(call: Call): Response = withContext(Dispatchers.IO) { call.execute() }
}
