package no.fenrivex.ui.components.compose.util

import androidx.compose.ui.graphics.Color

/** A colour string such as "#0054f0" as a Compose colour; null when it is no colour. */
fun String.toColorOrNull(): Color? =
    runCatching { Color(android.graphics.Color.parseColor(this)) }.getOrNull()
