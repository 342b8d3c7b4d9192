/*
 * Holds two composable lambdas that each draw one WarpIcon, kept as object-level values so callers
 * share a single instance of each instead of building a new lambda on every use.
 */
package no.fenrivex.android.candidateprofile.marketfront

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

object ComposableSingletonsJobMarketFrontViewKt {
    internal val arrowLeftIcon: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResources.arrowLeft,
        )
    }
    /**
     * Unlike the arrow icon, which keeps WarpIcon's defaults, this one fixes its size and inverted
     * tint from WarpTheme.
     */
    internal val searchIcon: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResources.search,
            size = WarpTheme.dimensions.icon.default,
            tint = WarpTheme.colors.icon.inverted
        )
    }
}
