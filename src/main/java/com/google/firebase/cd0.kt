package com.google.firebase

object cd0 {
    /** A successful result: the value itself. */
    fun a(value: Any?): Any? = value
}
