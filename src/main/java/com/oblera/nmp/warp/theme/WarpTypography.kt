package com.oblera.nmp.warp.theme

import androidx.compose.ui.text.TextStyle

/**
 * The text styles of one brand, one for each WarpTextStyle.
 */
open class WarpTypography(
    val display: TextStyle,
    val title1: TextStyle,
    val title2: TextStyle,
    val title3: TextStyle,
    val title4: TextStyle,
    val title5: TextStyle,
    val title6: TextStyle,
    val preamble: TextStyle,
    val body: TextStyle,
    val bodyStrong: TextStyle,
    val caption: TextStyle,
    val captionStrong: TextStyle,
    val detail: TextStyle,
    val detailStrong: TextStyle,
)
