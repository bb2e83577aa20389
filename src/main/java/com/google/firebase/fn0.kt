/*
 * Builds a Pair from two values; pairOf only wraps the Pair constructor.
 */
package com.google.firebase

object fn0 {
    fun <A, B> pairOf(first: A, second: B): Pair<A, B> = Pair(first, second)
}
