package com.google.firebase

object rw {
    private val suspended = Any()

    /** The marker that a suspended step returns. */
    fun c(): Any = suspended

    /** The continuation that runs [block] with [receiver] and passes its result to [completion]. */
    @Suppress("UNCHECKED_CAST")
    fun <R, T> a(block: Function2<R, ke<T>, Any?>, receiver: R, completion: ke<T>): ke<Unit> =
        if (block is g3) block.create(receiver, completion)
        else object : g3(completion as ke<Any?>) {
            private var started = false

            override fun invokeSuspend(result: Any?): Any? {
                if (result is dd0) throw result.b
                if (started) return result
                started = true
                return block(receiver, this)
            }
        }
}
