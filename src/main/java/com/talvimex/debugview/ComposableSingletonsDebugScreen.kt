/*
 * Holds a single shared composable that draws the left arrow icon from the theme's icon set.
 */
@file:Suppress("unused")

package com.talvimex.debugview

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpResources

internal object ComposableSingletonsDebugScreen {
    val lambda: @Composable () -> Unit = {
        WarpIcon(resource = WarpResources.icons.arrowLeft)
    }
}
