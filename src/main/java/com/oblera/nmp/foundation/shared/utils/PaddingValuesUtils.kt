package com.oblera.nmp.foundation.shared.utils

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalLayoutDirection

/**
 * Combines these [PaddingValues] with the [WindowInsets.displayCutout] insets,
 * using the layout direction of the current composition.
 */
@Composable
public fun PaddingValues.withDisplayCutout(): PaddingValues {
    // Start and end are resolved for this direction, so in right-to-left layouts a left-side
    // cutout adds to the end padding.
    val layoutDirection = LocalLayoutDirection.current
    // Example: top 16dp with a 24dp cutout gives 24dp; start 8dp with a 30dp cutout gives 38dp.
    val displayCutout = WindowInsets.displayCutout.asPaddingValues()

    // Start and end are summed, top is the larger of the two, bottom is kept as is
    val modifiedPadding =
        PaddingValues(
            start = calculateStartPadding(layoutDirection) + displayCutout.calculateStartPadding(layoutDirection),
            top = maxOf(calculateTopPadding(), displayCutout.calculateTopPadding()),
            end = calculateEndPadding(layoutDirection) + displayCutout.calculateEndPadding(layoutDirection),
            bottom = calculateBottomPadding(),
        )
    return modifiedPadding
}
