/*
 * Holds one shared composable lambda that draws the left arrow icon, so callers reuse a single
 * instance.
 */
package com.oblera.nmp.android.hybrid

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpResources

object ComposableSingletons {
    // Left arrow icon used by NMPHybridFragment
    internal val arrowLeftIcon: @Composable () -> Unit = {
        WarpIcon(icon = WarpResources.icons.arrowLeft)
    }
}
