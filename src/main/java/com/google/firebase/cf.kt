package com.google.firebase

/** A coroutine scope. */
interface cf
