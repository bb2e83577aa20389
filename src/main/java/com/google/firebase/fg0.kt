/*
 * Reads and writes single int or string values in the preferences file returned by m70.a.a. Writes
 * use apply, so they are saved asynchronously while later reads in this process already see them.
 */
package com.google.firebase

import android.content.Context

/** RecordSettings' values in the app's SharedPreferences. */
object fg0 {
    @JvmStatic
    fun a(ctx: Context, key: String, def: Int): Int = m70.a.a(ctx).getInt(key, def)

    @JvmStatic
    fun b(ctx: Context, key: String, def: String): String = m70.a.a(ctx).getString(key, def)

    @JvmStatic
    fun c(ctx: Context, key: String, value: Int) = m70.a.a(ctx).edit().putInt(key, value).apply()

    @JvmStatic
    fun d(ctx: Context, key: String, value: String) = m70.a.a(ctx).edit().putString(key, value).apply()
}
