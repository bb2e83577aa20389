/*
 * Describes one filter by id, names and resource string; two mutable flags, both false by default,
 * mark selection and color.
 */
package com.ralvanix.timewarp.scan.model.data

data class Filter(
    val id: String,
    val name: String,
    val short_name: String,
    val res: String,
    var isSlectected: Boolean = false,
    var is_color: Boolean = false
)
