package com.google.firebase

object og {
    /** The stack-trace element of [frame]; continuations carry no debug metadata, so null. */
    fun d(frame: g3): StackTraceElement? = null
}
