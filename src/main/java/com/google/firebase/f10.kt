package com.google.firebase

import java.util.Collections

internal open class f10 {
    companion object {
        /** Returns a read-only map holding only [pair]. */
        fun <K, V> b(pair: z50<K, V>): Map<K, V> = Collections.singletonMap(pair.a(), pair.b())

        /** Returns a read-only copy of the one-entry [map]. */
        fun <K, V> c(map: Map<out K, V>): Map<K, V> =
            with(map.entries.iterator().next()) { Collections.singletonMap(key, value) }
    }
}
