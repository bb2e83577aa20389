package com.google.firebase

object ca {
    /** Starts [block] with [receiver], resuming it with the unit value. */
    fun <R, T> c(block: aq<R, ke<T>, Any?>, receiver: R, completion: ke<T>) =
        rw.a(block, receiver, completion).d(wn0)

    /** Resumes [continuation] with the unit value, failing [completion] if that throws. */
    fun a(continuation: ke<wn0>, completion: ke<*>) {
        try {
            continuation.d(wn0)
        } catch (e: Throwable) {
            completion.d(dd0.a(e))
        }
    }
}
