package com.google.firebase

import kotlin.coroutines.CoroutineContext

/**
 * A class that stores arguments together with their handlers for processing by the target.
 */
class zl0(val a: CoroutineContext, size: Int) {

    /**
     * The number of arguments in this buffer.
     */
    private var d = 0

    /**
     * This buffer contains the values to pass to the handlers, stored in an object array
     * rather than a list.
     */
    private val b: Array<Any?> = arrayOfNulls(size)

    /**
     * The handlers to call.
     */
    private val c: Array<ul0<Any>?> = arrayOfNulls(size)

    /**
     * Adds an argument to this buffer.
     */
    @Suppress("UNCHECKED_CAST")
    fun a(handler: ul0<*>, value: Any?) {
        // Capacity is fixed at construction, so calling this more than size times throws
        // ArrayIndexOutOfBoundsException.
        b[d] = value
        c[d] = handler as ul0<Any>
        d += 1
    }

    /**
     * Iterate over all arguments in this buffer, last slot first, and applies each one against the [target].
     */
    fun b(target: CoroutineContext) {
        // Walks every slot rather than the first d, and the !! needs a handler in each one, so all
        // size slots must be filled with a() first.
        for (i in c.indices.reversed()) {
            c[i]!!.h(target, b[i])
        }
    }
}
