package com.google.firebase

object ca {
    /** Starts [block] with [receiver], resuming it with the unit value. */
    fun <R, T> c(block: Function2<R, ke<T>, Any?>, receiver: R, completion: ke<T>) =
        rw.a(block, receiver, completion).d(Unit)

    /** Resumes [continuation] with the unit value, failing [completion] if that throws. */
    fun a(continuation: ke<Unit>, completion: ke<*>) {
        try {
            continuation.d(Unit)
        } catch (e: Throwable) {
            completion.d(dd0.a(e))
        }
    }
}
