package com.google.firebase

object d10 {
    /** The capacity at which a hash map holds [n] entries without growing. */
    fun a(n: Int): Int = when {
        n < 3 -> n + 1
        n < 1 shl 30 -> (n / 0.75F + 1.0F).toInt()
        else -> Int.MAX_VALUE
    }
}
