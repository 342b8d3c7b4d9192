/*
 * Holds four fixed composable lambdas, each drawing one small theme icon: close and search without
 * a tint, camera and filter tinted with the link text colour. Each lambda is stored as a value, so
 * the same instance is reused wherever it is referenced.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

object `ComposableSingletons$SemanticSearchFieldsKt` {

    /**
     * No tint is passed here or in the search icon below, so WarpIcon's default tint applies.
     */
    internal val `lambda$-953685017`: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResources.close,
            size = WarpTheme.dimensions.icon.small,
        )
    }

    internal val `lambda$231587401`: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResources.search,
            size = WarpTheme.dimensions.icon.small,
        )
    }

    /**
     * Camera and filter share the link colour, which sets them apart from the untinted close and
     * search icons.
     */
    internal val `lambda$-1868265314`: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResources.camera,
            size = WarpTheme.dimensions.icon.small,
            tint = WarpTheme.colors.text.link,
        )
    }

    internal val `lambda$-252628571`: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResources.filter,
            size = WarpTheme.dimensions.icon.small,
            tint = WarpTheme.colors.text.link,
        )
    }
}
