package com.google.firebase

import kotlin.coroutines.CoroutineContext

/** A thread-context element; [h] restores its [oldState] in [context]. */
interface ul0<S> {
    fun h(context: CoroutineContext, oldState: S?)
}
