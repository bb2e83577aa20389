package com.google.firebase

internal class gy(
    context: ue,
    block: aq<in cf, in ke<in wn0>, out Any?>
) : eh0(context, false) {

    private val continuation: ke<wn0> = rw.a(block, this, this)

    override fun V() {
        ca.a(continuation, this)
    }
}
