package com.google.firebase

/** A function of two arguments. */
interface aq<in P1, in P2, out R> : wp<R> {
    operator fun invoke(p1: P1, p2: P2): R
}
