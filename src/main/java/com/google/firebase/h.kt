/*
 * Exposes the private instance of g through get; the field starts as null.
 */
package com.google.firebase

object h {
    private var instance: g? = null

    fun get(): g? = instance
}
