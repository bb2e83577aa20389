package com.google.firebase

/** A standalone coroutine in context [a]; [V] starts it, [d] records its result in [b]. */
abstract class eh0(val a: ue, active: Boolean) : cf, ke<wn0> {
    var b: Any? = null
        private set

    open fun V() {}

    override fun d(result: Any?) {
        b = result
    }
}
