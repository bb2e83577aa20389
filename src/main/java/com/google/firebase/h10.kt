/*
 * Declares h10 as an internal open subclass of g10 with no members of its own.
 */
package com.google.firebase

internal open class h10 : g10()
