/*
 * Holds one shared composable lambda that draws the small close icon from the Warp theme, so every
 * caller reuses the same instance.
 */
package com.oblera.nmp.realestate.search.map

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

internal object ComposableSingletonsSearchMapViewKt {
    val closeIcon: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResources.close,
            size = WarpTheme.dimensions.icon.small,
        )
    }
}
