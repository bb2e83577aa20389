package com.google.firebase

object tn0 {
    /** Runs [block] with [receiver] in the caller's thread, passing its result to [completion] unless it suspends. */
    fun <R, T> a(block: Function2<R, ke<T>, Any?>, receiver: R, completion: ke<T>) {
        val value = try {
            block(receiver, completion)
        } catch (e: Throwable) {
            dd0.a(e)
        }
        if (value !== rw.c()) completion.d(value)
    }
}
