/*
 * Keeps one stored composable lambda that draws the question icon tinted with the theme's primary
 * icon color, for use in a no-argument icon slot.
 */
package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

internal object ComposableSingletonsForLettingScreenKt {
    /**
     * Builds a new WarpIconResource from the question icon's vector instead of passing
     * WarpIconResources.question itself, and passes no modifier.
     */
    internal val lambda884761865: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResource(
                WarpIconResources.question.vector,
                ""
            ),
            tintColor = WarpTheme.colors.icon.primary
        )
    }
}
