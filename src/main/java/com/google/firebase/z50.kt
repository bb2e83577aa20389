package com.google.firebase

/** A pair of two values: [a] the first, [b] the second. */
data class z50<out A, out B>(private val first: A, private val second: B) {
    fun a(): A = first
    fun b(): B = second
}
