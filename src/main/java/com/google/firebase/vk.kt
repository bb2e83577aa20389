package com.google.firebase

object vk {
    /** The shared empty read-only map. */
    @JvmField
    val a: Map<Any?, Nothing> = emptyMap()
}
