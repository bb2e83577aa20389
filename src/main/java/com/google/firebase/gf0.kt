/*
 * Declares gf0 as an empty internal open class.
 */
package com.google.firebase

internal open class gf0
