/*
 * Builds the Tori text styles from one helper that fixes the system font and takes a size, a line
 * height and a weight. Each style is built once, inside the singleton.
 */
package com.oblera.nmp.warp.brands.tori

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.oblera.nmp.warp.theme.WarpTypography

/**
 * The weight defaults to Normal, so the plain styles pass only size and line height. For example,
 * body is 16sp on 22sp, and bodyStrong is the same pair with Bold.
 */
private fun style(size: TextUnit, lineHeight: TextUnit, weight: FontWeight = FontWeight.Normal) =
    TextStyle(fontFamily = FontFamily.Default, fontSize = size, lineHeight = lineHeight, fontWeight = weight)

/** The Tori text styles, on the system font. */
object ToriTypography : WarpTypography(
    display = style(40.sp, 48.sp, FontWeight.Bold),
    title1 = style(34.sp, 40.sp, FontWeight.Bold),
    title2 = style(28.sp, 34.sp, FontWeight.Bold),
    title3 = style(22.sp, 28.sp, FontWeight.Bold),
    title4 = style(16.sp, 22.sp, FontWeight.Bold),
    title5 = style(14.sp, 20.sp, FontWeight.Bold),
    title6 = style(12.sp, 16.sp, FontWeight.Bold),
    preamble = style(20.sp, 28.sp),
    body = style(16.sp, 22.sp),
    bodyStrong = style(16.sp, 22.sp, FontWeight.Bold),
    caption = style(14.sp, 20.sp),
    captionStrong = style(14.sp, 20.sp, FontWeight.Bold),
    detail = style(12.sp, 16.sp),
    detailStrong = style(12.sp, 16.sp, FontWeight.Bold),
)
