/*
 * Opens one private SharedPreferences file by name; fg0 and p0 both go through it, and b stores a
 * long value with an asynchronous apply.
 */
package com.google.firebase

import android.content.Context
import android.content.SharedPreferences

/** The app's SharedPreferences file. */
object m70 {
    object a {
        fun a(context: Context): SharedPreferences =
            context.getSharedPreferences("timewarp_prefs", Context.MODE_PRIVATE)

        fun b(prefs: SharedPreferences, key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    }
}
