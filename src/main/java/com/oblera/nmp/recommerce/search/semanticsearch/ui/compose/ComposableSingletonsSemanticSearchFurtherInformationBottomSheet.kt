/*
 * Holds one fixed composable lambda that draws the close icon from WarpResources.icons rather than
 * WarpIconResources, at WarpIcon's default size.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpResources

object `ComposableSingletons$SemanticSearchFurtherInformationBottomSheetKt` {

    internal val `lambda$-1110867714`: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpResources.icons.close,
        )
    }
}
