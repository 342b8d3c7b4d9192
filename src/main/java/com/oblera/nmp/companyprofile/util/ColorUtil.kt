package com.oblera.nmp.companyprofile.util

import androidx.compose.ui.graphics.Color

/** The profile's colour ("#RRGGBB" or "#AARRGGBB"), or default when it is missing or unreadable. */
fun String?.getColor(default: Color): Color =
    this?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() } ?: default
