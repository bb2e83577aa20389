package com.google.firebase

import java.util.Collections

internal open class f10 {
    companion object {
        /** Returns a read-only map holding only [pair]. */
        fun <K, V> b(pair: Pair<K, V>): Map<K, V> = Collections.singletonMap(pair.first, pair.second)

        /** Returns a read-only copy of the one-entry [map]. */
        fun <K, V> c(map: Map<out K, V>): Map<K, V> =
            with(map.entries.iterator().next()) { Collections.singletonMap(key, value) }
    }
}
