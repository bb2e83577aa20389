package com.google.firebase

public enum class gf {

    DEFAULT,

    LAZY,

    ATOMIC,

    UNDISPATCHED;

    public val isLazy: Boolean get() = this === LAZY

    /**
     * Starts [block] with [receiver] and [completion] according to this mode; LAZY does nothing.
     */
    public operator fun <R, T> invoke(block: Function2<in R, in ke<in T>, out Any?>, receiver: R, completion: ke<in T>) {
        when (this) {
            DEFAULT -> ca.c(block, receiver, completion)
            ATOMIC -> ne.a(block, receiver, completion)
            UNDISPATCHED -> tn0.a(block, receiver, completion)
            LAZY -> Unit
        }
    }
}
