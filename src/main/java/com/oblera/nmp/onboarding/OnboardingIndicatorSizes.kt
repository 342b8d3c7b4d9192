/*
 * Supplies the page indicator's sizes from the theme's dimensions; each getter is composable
 * because it reads FinnTheme.
 */
package com.oblera.nmp.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import theme.FinnTheme

object OnboardingIndicatorSizes {
    /**
     * The dot plus padding above and below it, plus the container's bottom padding; for example, 8
     * + 4·2 + 16 = 32dp.
     */
    val totalHeight: Dp @Composable get() = indicatorSize + indicatorPadding * 2 + indicatorContainerBottomPadding
    val indicatorSize: Dp @Composable get() = FinnTheme.dimensions.paddingSmall
    val indicatorPadding: Dp @Composable get() = FinnTheme.dimensions.paddingMicro
    val indicatorContainerBottomPadding: Dp @Composable get() = FinnTheme.dimensions.paddingMediumSmall
}
