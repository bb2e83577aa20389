package com.google.firebase

internal open class gc {
    companion object {
        /**
         * Compares two nullable values of a `Comparable` type.
         * Returns zero if the values are the same, -1 if only [a] is null, 1 if only [b] is null,
         * and otherwise the result of `a.compareTo(b)`.
         */
        @JvmStatic
        fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int {
            if (a === b) return 0
            if (a == null) return -1
            if (b == null) return 1
            @Suppress("UNCHECKED_CAST")
            return (a as Comparable<Any>).compareTo(b)
        }
    }
}
