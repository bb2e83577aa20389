/*
 * Creates its continuation from block once at construction, with itself as both receiver and
 * completion; V() hands that continuation to ca.a.
 */
package com.google.firebase

import kotlin.coroutines.CoroutineContext

internal class gy(
    context: CoroutineContext,
    block: Function2<in cf, in ke<in Unit>, out Any?>
) : eh0(context, false) {

    private val continuation: ke<Unit> = rw.a(block, this, this)

    override fun V() {
        ca.a(continuation, this)
    }
}
