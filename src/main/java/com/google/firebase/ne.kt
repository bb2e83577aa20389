package com.google.firebase

object ne {
    /** Starts [block] with [receiver], resuming it with the unit value, as [ca.c] does. */
    fun <R, T> a(block: Function2<R, ke<T>, Any?>, receiver: R, completion: ke<T>) = ca.c(block, receiver, completion)
}
