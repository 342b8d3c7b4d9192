package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The height an image of [height] x [width] pixels takes when it fills the screen's width less the floor plan's side
 * padding; null when its size is unknown.
 */
@Composable
fun rememberImageHeight(height: Int?, width: Int?): Dp? {
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp - WarpTheme.dimensions.space2 * 2
    return remember(height, width, screenWidth) {
        if (height == null || width == null || height <= 0 || width <= 0) null else screenWidth * (height.toFloat() / width)
    }
}
