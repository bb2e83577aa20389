/*
 * Builds one Retrofit client when the h1 object is first used and hands out the j1 service it
 * creates. Every request first passes an interceptor that calls m70.a.a with the application
 * instance and adds app_name and os headers. It then passes a logger that records full bodies.
 * Connect, read and write timeouts are each 100 seconds.
 */
package com.google.firebase

import com.ralvanix.timewarp.scan.SketchApp
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

import java.util.concurrent.TimeUnit

object h1 {

    private val apiService: j1

    init {
        // The base URL comes from the timewarp.config.url system property when it is set,
        // otherwise from the built-in default. Retrofit rejects a base URL that does not end in a
        // slash.
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("timewarp.config.url", "http://api.service.example/api/v2/"))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder().enableComplexMapKeySerialization().setPrettyPrinting().create()
                )
            )
            .client(createHttpClient())
            .build()

        apiService = retrofit.create(j1::class.java)
    }

    private fun createHttpClient(): OkHttpClient {

        return OkHttpClient.Builder()
            .addInterceptor(Interceptor { chain ->
                val original: Request = chain.request()

                m70.a.a(SketchApp.instance)
                chain.proceed(original.newBuilder().header("app_name", "SketchX").header("os", "Android").build())
            })
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            .connectTimeout(100, TimeUnit.SECONDS)
            .readTimeout(100, TimeUnit.SECONDS)
            .writeTimeout(100, TimeUnit.SECONDS)
            .build()

    }

    fun getApiService(): j1 {
        return apiService
    }
}
