package com.google.firebase

/** A failed result holding [b]. */
class dd0 private constructor(@JvmField val b: Throwable) {
    companion object {
        fun a(exception: Throwable): Any = dd0(exception)
    }
}
