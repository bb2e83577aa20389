package com.google.firebase

/** A function returning [R]. */
interface wp<out R>
