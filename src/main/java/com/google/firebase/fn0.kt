package com.google.firebase

object fn0 {
    fun <A, B> pairOf(first: A, second: B): z50<A, B> = z50(first, second)
}
