package com.google.firebase

/** A continuation; [d] resumes it with a result (a value, or a failure from [dd0.a]). */
interface ke<in T> {
    fun d(result: Any?)
}
