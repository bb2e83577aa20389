/*
 * Walks a view tree depth-first and sets a typeface on each TextView it finds, including
 * subclasses such as buttons. a keeps each view's boldness, using bold for views whose current
 * face is bold and normal otherwise; b applies one face everywhere.
 */
package com.google.firebase

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView

/** Sets typefaces on all TextViews under a ViewGroup. */
object po {
    /**
     * A view with no typeface counts as not bold and gets normal.
     */
    fun a(group: ViewGroup, normal: Typeface, bold: Typeface) =
        each(group) { it.typeface = if (it.typeface?.isBold == true) bold else normal }

    fun b(group: ViewGroup, typeface: Typeface) = each(group) { it.typeface = typeface }

    private fun each(group: ViewGroup, f: (TextView) -> Unit) {
        for (i in 0 until group.childCount) when (val v = group.getChildAt(i)) {
            is TextView -> f(v)
            is ViewGroup -> each(v, f)
        }
    }
}
