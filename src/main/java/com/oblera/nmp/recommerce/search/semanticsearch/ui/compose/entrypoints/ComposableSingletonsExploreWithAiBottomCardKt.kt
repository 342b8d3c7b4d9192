/*
 * Holds two fixed composable lambdas: a small close icon tinted with the theme's default icon
 * colour, and a bottom card with a hard-coded title whose close and action handlers do nothing.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.entrypoints

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

@PublishedApi
internal object ComposableSingletonsExploreWithAiBottomCardKt {
    @JvmField
    @Suppress("ktlint:standard:backing-property-naming")
    internal var `lambda-1`: @Composable () -> Unit =
        @Composable {
            WarpIcon(
                warpIcon = WarpIconResources.close,
                dimension = WarpTheme.dimensions.icon.small,
                tint = WarpTheme.colors.icon.default,
            )
        }

    @JvmField
    @Suppress("ktlint:standard:backing-property-naming")
    internal var `lambda-2`: @Composable () -> Unit =
        @Composable {
            // Each empty handler is wrapped in remember so the same lambda instance is passed on
            // every recomposition rather than a new one each time.
            ExploreWithAiBottomCard(
                primaryTitle = "Find your next Finn deal",
                onClose = remember { {} },
                onActionTap = remember { {} },
            )
        }
}
