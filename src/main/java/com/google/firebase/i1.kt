/*
 * Requests the remote config through the Retrofit service from h1.getApiService() and reports the
 * outcome to a Kotlin callback as a success flag plus the body. There is one shared instance,
 * reached through i1.a.a(), because the constructor is private.
 */
package com.google.firebase

import com.ralvanix.timewarp.scan.model.data.Config
import com.ralvanix.timewarp.scan.model.data.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Fetches the remote config; the callback runs on the main looper. */
class i1 private constructor() {
    fun c(callback: (Boolean, DataResponse<Config>?) -> Unit) {
        h1.getApiService().a().enqueue(object : Callback<DataResponse<Config>> {
            override fun onResponse(call: Call<DataResponse<Config>>, response: Response<DataResponse<Config>>) {
                // HTTP error statuses also arrive here with a null body, so they report false just
                // as network and parse errors do in onFailure.
                val body = response.body()
                callback(body != null, body)
            }

            override fun onFailure(call: Call<DataResponse<Config>>, t: Throwable) = callback(false, null)
        })
    }

    object a {
        private val instance = i1()
        fun a() = instance
    }
}
