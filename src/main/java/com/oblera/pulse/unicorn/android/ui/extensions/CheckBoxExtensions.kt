/*
 * Tints a checkbox's button with the purple color resource from the library's resources.
 */
package com.oblera.pulse.unicorn.android.ui.extensions

import android.content.res.ColorStateList
import android.widget.CheckBox

import androidx.core.content.ContextCompat

import com.m10s.pulse.unicorn.R

internal fun CheckBox.setupComponentStyle() {
    buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.pulse_unicorn_purple))
}
