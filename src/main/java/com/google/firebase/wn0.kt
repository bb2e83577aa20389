package com.google.firebase

/** The unit value. */
object wn0
