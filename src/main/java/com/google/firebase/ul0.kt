package com.google.firebase

/** A thread-context element; [h] restores its [oldState] in [context]. */
interface ul0<S> {
    fun h(context: ue, oldState: S?)
}
