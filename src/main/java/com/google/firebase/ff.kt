package com.google.firebase

/** A coroutine stack frame: [c] the caller's frame, [f] its stack-trace element. */
interface ff {
    fun c(): ff?
    fun f(): StackTraceElement?
}
