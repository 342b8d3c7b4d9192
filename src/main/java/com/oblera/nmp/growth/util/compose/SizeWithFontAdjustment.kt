package com.oblera.nmp.growth.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/** This size grown with the user's font scale, from this size at most up to [max]. */
@Composable
fun Dp.sizeWithFontAdjustment(max: Dp): Dp = (this * LocalDensity.current.fontScale).coerceIn(this, max)
