/*
 * Draws the design system's indeterminate circular spinner, turning a three-step size enum into
 * theme dimensions and taking its colours from the theme. WarpState uses the Large size for its
 * loading state.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Size picks both the diameter and the stroke: Small gets the thinner borderWidth2 stroke, while
 * Default and Large share borderWidth3.
 */
enum class WarpSpinnerSize { Small, Default, Large }

/** An indeterminate loading spinner. */
@Composable
fun WarpSpinner(
    modifier: Modifier = Modifier,
    size: WarpSpinnerSize = WarpSpinnerSize.Default,
) {
    val dimensions = WarpTheme.dimensions
    // Small maps to the small icon size and Default to the large icon size. Large takes the space6
    // spacing token instead of an icon size.
    val diameter: Dp = when (size) {
        WarpSpinnerSize.Small -> dimensions.icon.small
        WarpSpinnerSize.Default -> dimensions.icon.large
        WarpSpinnerSize.Large -> dimensions.space6
    }
    // The semantics block gives screen readers a description, since the indicator itself shows no
    // text.
    CircularProgressIndicator(
        modifier = modifier.size(diameter).semantics { contentDescription = "Loading" },
        color = WarpTheme.colors.icon.primary,
        trackColor = WarpTheme.colors.background.subtle,
        strokeWidth = if (size == WarpSpinnerSize.Small) dimensions.borderWidth2 else dimensions.borderWidth3,
    )
}
