/*
 * Declares one Retrofit endpoint: a GET of the relative path config, parsed into
 * DataResponse<Config>.
 */
package com.google.firebase

import com.ralvanix.timewarp.scan.model.data.Config
import com.ralvanix.timewarp.scan.model.data.DataResponse
import retrofit2.Call
import retrofit2.http.GET

/** The config server's API. */
interface j1 {
    @GET("config")
    fun a(): Call<DataResponse<Config>>
}
