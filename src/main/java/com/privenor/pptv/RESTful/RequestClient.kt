/*
 * Builds Retrofit ApiService instances for three base URLs. Each one is backed by a freshly built
 * OkHttpClient with 30-second timeouts and the platform default hostname check. getService targets
 * the fixed v1 URL and is the only one that installs the shared loggingInterceptor. getServiceLive
 * uses the DRM site path with a lenient, null-serializing Gson, and getServiceDP uses the DP site
 * path. All three pass their URL through baseUrl, so one system property can point every service
 * at another host.
 */
package com.privenor.pptv.RESTful

import com.google.gson.GsonBuilder
import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import okhttp3.OkHttpClient
import okhttp3.internal.platform.Platform
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class RequestClient {
    companion object {
        /**
         * Seconds, applied separately to connect, read and write, so one call can take longer than
         * 30 seconds in total.
         */
        private const val TIMEOUT  = 30L
        /**
         * loggable(false) and the addHeader entries set here reach only clients that add
         * loggingInterceptor, which getServiceLive and getServiceDP never do.
         */
        val loggingInterceptorBuilder: LoggingInterceptor.Builder =
            LoggingInterceptor.Builder()
                .loggable(false)
                .setLevel(Level.BASIC)
                .log(Platform.INFO)
                .request("LogRequest")
                .response("LogResponse")
                .addHeader("version", "3.5.2")
                .addHeader("content-type", "application/json")
                .addHeader("Accept", "application/json")
        val loggingInterceptor: LoggingInterceptor =
            loggingInterceptorBuilder.build()

        /**
         * Property form of getService(): each read builds a new client too.
         */
        val service: ApiService
            /**
             * Without this name the getter would compile to getService(), which would clash on the
             * JVM with the function of that name below.
             */
            @JvmName("service") get() = getService()

        /**
         * Nothing is cached: each call builds a new OkHttpClient and Retrofit instance, so every
         * returned service has its own connection pool.
         */
        fun getService(): ApiService {

            val okHttpClient: OkHttpClient =
                OkHttpClient()
                    .newBuilder()
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .hostnameVerifier(getHostnameVerifier())
                    .addInterceptor(loggingInterceptor)
                    .build()

            return Retrofit.Builder()
                .baseUrl(baseUrl("https://api.streaming.example/v1/"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService::class.java)
        }


        fun getServiceLive(): ApiService {
            val okHttpClient: OkHttpClient =
                OkHttpClient()
                    .newBuilder()
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .hostnameVerifier(getHostnameVerifier())
                    .build()

            // Lenient parsing accepts JSON that strict mode rejects, and serializeNulls writes
            // null fields as JSON null instead of omitting them.
            val gson = GsonBuilder()
                .setLenient()
                .serializeNulls()
                .create()

            return Retrofit.Builder()
                .baseUrl(baseUrl(ConfigURL.sitePATH_DRM))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService::class.java)
        }

        fun getServiceDP(): ApiService {
            val okHttpClient: OkHttpClient =
                OkHttpClient()
                    .newBuilder()
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .hostnameVerifier(getHostnameVerifier())
                    .build()

            return Retrofit.Builder()
                .baseUrl(baseUrl(ConfigURL.sitePATH_DP))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService::class.java)
        }

        // When the system property streaming.api.host (e.g. "http://127.0.0.1:8080") is set, it
        // replaces scheme://host[:port] of the base URL and the path stays; unset or empty, nothing
        // changes.
        private fun baseUrl(url: String): String {
            val host = System.getProperty("streaming.api.host")?.trimEnd('/')
            // A value made only of spaces also counts as unset, because isNullOrBlank is used.
            if (host.isNullOrBlank()) return url
            return host + "/" + url.substringAfter("://").substringAfter('/')
        }

        // Checks the host name against the certificate using the platform default
        private fun getHostnameVerifier(): HostnameVerifier {
            return HttpsURLConnection.getDefaultHostnameVerifier()
        }
    }

    /**
     * A single callback with no arguments; nothing in RequestClient calls it.
     */
    interface OnConnectionTimeoutListener {
        fun onConnectionTimeout()
    }
}
