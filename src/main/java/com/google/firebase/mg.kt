package com.google.firebase

object mg {
    private val on = System.getProperty("kotlinx.coroutines.debug").let { it == "on" || it == "" }

    /** Whether coroutine debug mode, and so stack-trace recovery, is on. */
    fun c(): Boolean = on
}
