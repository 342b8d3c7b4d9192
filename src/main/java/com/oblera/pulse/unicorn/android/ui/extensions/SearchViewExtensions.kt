/*
 * Applies the purple color filter to the SearchView's magnifier and close icons, found by their
 * AppCompat view ids.
 */
package com.oblera.pulse.unicorn.android.ui.extensions

import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat

import com.m10s.pulse.unicorn.R

internal fun SearchView.setupComponentStyle() {
    findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)
        .setColorFilter(ContextCompat.getColor(context, R.color.pulse_unicorn_purple))

    findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)
        .setColorFilter(ContextCompat.getColor(context, R.color.pulse_unicorn_purple))
}
