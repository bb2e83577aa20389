package com.google.firebase

internal open class g10 : f10() {
    companion object {
        /**
         * Returns the shared empty read-only map.
         */
        @JvmStatic
        fun <K, V> emptyMap(): Map<K, V> = kotlin.collections.emptyMap()

        /**
         * Returns the empty map for no entries, a single-entry map for one entry, or [map] itself otherwise.
         */
        @JvmStatic
        fun <K, V> optimizeReadOnlyMap(map: Map<K, V>): Map<K, V> = when (map.size) {
            0 -> emptyMap()
            1 -> f10.c(map)
            else -> map
        }

        /**
         * Puts all the given [pairs] into [map].
         */
        @JvmStatic
        fun <K, V> putAll(map: MutableMap<in K, in V>, pairs: Iterable<Pair<out K, out V>>) {
            for (pair in pairs) {
                map.put(pair.first, pair.second)
            }
        }

        /**
         * Returns a map containing the given [pairs].
         */
        @JvmStatic
        fun <K, V> toMap(pairs: Iterable<Pair<out K, out V>>): Map<K, V> {
            if (pairs is Collection) {
                return when (pairs.size) {
                    0 -> emptyMap()
                    1 -> f10.b(if (pairs is List) pairs[0] else pairs.iterator().next())
                    else -> toMapInto(pairs, LinkedHashMap<K, V>(d10.a(pairs.size)))
                }
            }
            return optimizeReadOnlyMap(toMapInto(pairs, LinkedHashMap<K, V>()))
        }

        /**
         * Populates and returns the [destination] mutable map with key-value pairs from the given [pairs].
         */
        @JvmStatic
        fun <K, V, M : MutableMap<in K, in V>> toMapInto(pairs: Iterable<Pair<out K, out V>>, destination: M): M {
            putAll(destination, pairs)
            return destination
        }
    }
}
