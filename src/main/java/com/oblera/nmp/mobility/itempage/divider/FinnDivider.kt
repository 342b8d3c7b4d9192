/*
 * Draws a Material divider in the theme's default border colour at its extra-small divider
 * thickness, sized and placed by the caller's modifier.
 */
package com.oblera.nmp.mobility.itempage.divider

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import theme.FinnTheme

@Composable
fun FinnDivider(modifier: Modifier = Modifier) {
    Divider(
        modifier = modifier,
        color = FinnTheme.warpColors.border.default,
        thickness = FinnTheme.dimensions.dividerXSmall,
    )
}
