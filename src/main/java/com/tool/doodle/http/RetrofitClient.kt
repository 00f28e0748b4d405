/*
 * Holds one OkHttp and Retrofit stack for the current base URL and hands out API proxies from it.
 * instance() reads the base-URL property on every call. It reuses the cached client while the URL
 * matches, and builds a new one under a lock when the URL differs. Every request passes an
 * interceptor that reads the session token and channel at send time, so a later sign-in takes
 * effect without rebuilding the client.
 */
package com.tool.doodle.http

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.ApiCall
import unnamed.JsonHelper
import unnamed.UserSession
import com.tool.baselib.BaseApplication

/**
 * The app's one HTTP client. The server's base URL is the system property doodle.api.base (the start
 * command and the tests point it at the server on this machine); a changed setting builds a new client.
 */
class RetrofitClient private constructor(val baseUrl: String) {
    private val okHttp = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // Read for each request rather than once, so tokens set or cleared after start-up
            // apply immediately.
            val token = UserSession.getInstance().token
            // An empty token sends no header at all; header() replaces any token header the
            // request already had.
            if (token.isNotEmpty()) request.header("token", token)
            // The channel header is added only when BaseApplication has a non-null channel.
            BaseApplication.instance.channel?.let { request.header("channel", it) }
            chain.proceed(request.build())
        }
        .build()

    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttp)
        .addCallAdapterFactory(ApiCall.FACTORY)
        .addConverterFactory(GsonConverterFactory.create(JsonHelper.getInstance().gson))
        .build()

    /**
     * One proxy per interface class. If two threads race, both may build a proxy, but getOrPut on
     * a ConcurrentMap keeps the first one stored and both callers get it.
     */
    private val services = ConcurrentHashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T> service(type: Class<T>): T = services.getOrPut(type) { retrofit.create(type) } as T

    /**
     * reified lets callers write service<ApiService>() instead of passing the class.
     */
    inline fun <reified T> service(): T = service(T::class.java)

    companion object {
        const val BASE_URL_PROPERTY = "doodle.api.base"
        private const val DEFAULT_BASE_URL = "https://server.example:8000/"

        @Volatile
        private var client: RetrofitClient? = null

        @JvmStatic
        fun instance(): RetrofitClient {
            // The property is read on each call, so changing it mid-run switches to a new client
            // on the next call; the old client is just dropped from the field.
            val url = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL
            // Lock-free fast path: the volatile read returns the current client whenever its URL
            // still matches.
            client?.let { if (it.baseUrl == url) return it }
            return synchronized(this) {
                // Checked again under the lock, because another thread may have built a client for
                // the same URL while this one waited.
                client?.takeIf { it.baseUrl == url } ?: RetrofitClient(url).also { client = it }
            }
        }
    }
}
