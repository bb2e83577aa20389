package com.google.firebase

object ne {
    /** Starts [block] with [receiver], resuming it with the unit value. */
    fun <R, T> a(block: aq<R, ke<T>, Any?>, receiver: R, completion: ke<T>) =
        rw.a(block, receiver, completion).d(wn0)
}
