/*
 * Holds a composable that renders CategoriesExplorerLoading with zero padding, and a wrapper that
 * shows it on a Surface filled with the theme's default background.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Composable lambdas used by CategoriesExplorerLoading, kept as singletons.
 */
internal object `ComposableSingletons$CategoriesExplorerLoadingKt` {
    val `lambda$1338962009`: @Composable () -> Unit =
        @Composable {
            // Empty PaddingValues means the loading view gets no inset from any surrounding
            // layout.
            CategoriesExplorerLoading(
                contentPadding = PaddingValues(),
            )
        }

    val `lambda$959779476`: @Composable () -> Unit =
        @Composable {
            Surface(
                color = WarpTheme.colors.background.default,
                content = `lambda$1338962009`,
            )
        }
}
