package com.google.firebase

object pg {
    /** The debug probe on resume; no debug agent is installed, so it does nothing. */
    fun b(frame: ke<*>) {}
}
