/*
 * Keeps one composable lambda that takes a String and draws the external-link icon in the theme's
 * subtle icon tint.
 */
package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

internal object ComposableSingletonsTextWithInlineIconKt {
    /**
     * The String argument is ignored, so the icon is identical for any value, and
     * Modifier.Companion adds no modifiers.
     */
    internal val lambda1905561308: @Composable (String) -> Unit = {
        WarpIcon(
            icon = WarpIconResources.linkExternal,
            tintColor = WarpTheme.colors.icon.subtle,
            modifier = Modifier.Companion
        )
    }
}
