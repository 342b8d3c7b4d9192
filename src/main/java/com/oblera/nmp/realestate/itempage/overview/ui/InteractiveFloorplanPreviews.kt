/*
 * Holds a composable lambda that shows the interactive floorplan banner over the theme's default
 * background, pinned to the top-start corner.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

internal val interactiveFloorplanPreview: @Composable () -> Unit = {
    Box(
        modifier = Modifier.background(WarpTheme.colors.background.default),
        contentAlignment = Alignment.TopStart,
    ) {
        // The banner is called with no arguments, so only its default state is rendered.
        InteractiveFloorplanBanner()
    }
}
