package com.google.firebase

/** A throwable that can copy itself; [a] returns the copy, or null. */
interface te<T : Throwable> {
    fun a(): T?
}
