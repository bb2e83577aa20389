package com.google.firebase

import kotlin.coroutines.CoroutineContext

/** A standalone coroutine in context [a]; [V] starts it, [d] records its result in [b]. */
abstract class eh0(val a: CoroutineContext, active: Boolean) : cf, ke<Unit> {
    var b: Any? = null
        private set

    open fun V() {}

    override fun d(result: Any?) {
        b = result
    }
}
