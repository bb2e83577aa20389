/*
 * Pairs an integer status code with a message string; the data class gives value equality and
 * copy.
 */
package com.ralvanix.timewarp.scan.model.data

data class Meta(
    val code: Int,
    val message: String
)
