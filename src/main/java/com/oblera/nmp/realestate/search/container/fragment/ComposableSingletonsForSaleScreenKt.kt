/*
 * Stores one composable lambda drawing the question icon in the theme's primary icon tint, which
 * callers reuse as a fixed icon slot.
 */
package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

internal object ComposableSingletonsForSaleScreenKt {
    /**
     * The icon is rebuilt from the question icon's vector, and no modifier or size is set here.
     */
    internal val lambda1290051826: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResource(
                WarpIconResources.question.vector,
                ""
            ),
            tintColor = WarpTheme.colors.icon.primary
        )
    }
}
