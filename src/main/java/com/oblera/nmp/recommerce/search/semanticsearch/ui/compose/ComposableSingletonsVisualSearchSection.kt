/*
 * Holds one fixed composable lambda that emits a small camera icon, tinted with the link text
 * colour, followed by a spacer space1 wide.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

object `ComposableSingletons$VisualSearchSectionKt` {

    /**
     * The two nodes are emitted as siblings with no layout of their own, so the caller's layout
     * places them; in a Row the spacer separates the icon from whatever follows.
     */
    internal val `lambda$-1388377985`: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResources.camera,
            size = WarpTheme.dimensions.icon.small,
            tint = WarpTheme.colors.text.link,
        )
        Spacer(
            modifier = Modifier.width(WarpTheme.dimensions.space1),
        )
    }
}
