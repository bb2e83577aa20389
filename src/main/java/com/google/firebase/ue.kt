package com.google.firebase

/** A coroutine context. */
interface ue
