package no.fenrivex.androidutils.ui

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/** The height of a list item in this theme (android:listPreferredItemHeight), in pixels. */
fun Resources.Theme.getListPreferredItemHeight(context: Context): Int {
    val value = TypedValue()
    resolveAttribute(android.R.attr.listPreferredItemHeight, value, true)
    return value.getDimension(context.resources.displayMetrics).toInt()
}
