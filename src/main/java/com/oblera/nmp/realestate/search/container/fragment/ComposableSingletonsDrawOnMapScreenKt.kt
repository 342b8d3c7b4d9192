/*
 * Holds two stored, parameterless composable lambdas that each draw a themed icon at the theme's
 * default icon size and tint, so callers can hand the same instances to icon slots.
 */
package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

internal object ComposableSingletonsDrawOnMapScreenKt {
    /**
     * Draws the layers icon.
     */
    internal val lambda1590653209: @Composable () -> Unit = {
        WarpIcon(
            modifier = Modifier.size(size = WarpTheme.dimensions.icon.default),
            icon = WarpIconResources.layers,
            tintColor = WarpTheme.colors.icon.default
        )
    }

    /**
     * Matches the layers lambda in size and tint; only the icon differs, here the filter icon.
     */
    internal val lambda708255198: @Composable () -> Unit = {
        WarpIcon(
            modifier = Modifier.size(size = WarpTheme.dimensions.icon.default),
            icon = WarpIconResources.filter,
            tintColor = WarpTheme.colors.icon.default
        )
    }
}
