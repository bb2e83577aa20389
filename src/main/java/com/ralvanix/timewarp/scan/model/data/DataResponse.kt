/*
 * Wraps a payload of any type T with a last-update string and a Meta status.
 */
package com.ralvanix.timewarp.scan.model.data

data class DataResponse<T>(
    val data: T,
    val last_update: String,
    val meta: Meta
)
