/*
 * Draws a full-width horizontal rule at the theme's thinnest border width in the default border
 * colour.
 */
package com.oblera.nmp.warp.components

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun WarpDivider(modifier: Modifier = Modifier) {
    HorizontalDivider(
        modifier = modifier,
        thickness = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default,
    )
}
