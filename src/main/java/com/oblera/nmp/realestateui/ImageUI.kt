package com.oblera.nmp.realestateui

import androidx.compose.runtime.Immutable

/** One image of a real-estate ad's gallery: its address, size and caption. */
@Immutable
data class ImageUI(
    val url: String,
    val width: Int? = null,
    val height: Int? = null,
    val description: String? = null,
)
