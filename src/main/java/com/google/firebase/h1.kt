package com.google.firebase

import com.ralvanix.timewarp.scan.SketchApp
import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

object h1 {

    private val apiService: j1

    init {
        val retrofit = ed0.b()
            .c("http://api.service.example/api/v2/")
            .a(ee0.f())
            .a(
                rr.f(
                    GsonBuilder().enableComplexMapKeySerialization().setPrettyPrinting().create()
                )
            )
            .f(createHttpClient())
            .d()

        apiService = retrofit.b(j1::class.java)
    }

    private fun createHttpClient(): s40 {

        return s40.b()
            .a(mw { chain ->
                val original: ub0 = chain.e()

                m70.a.a(SketchApp.Companion.instance())
                chain.f(original.g().a("app_name", "SketchX").a("os", "Android").b())
            })
            .a(ht().d(ht.a.BODY))
            .c(100, TimeUnit.SECONDS)
            .d(100, TimeUnit.SECONDS)
            .e(100, TimeUnit.SECONDS)
            .b()

    }

    fun getApiService(): j1 {
        return apiService
    }
}
