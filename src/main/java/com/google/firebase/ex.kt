package com.google.firebase

/** A job. */
interface ex
