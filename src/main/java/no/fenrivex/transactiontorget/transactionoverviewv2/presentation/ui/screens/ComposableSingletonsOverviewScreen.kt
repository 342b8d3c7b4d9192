/*
 * Holds two fixed composable lambdas, each built once as a val of this object: one draws the Warp
 * search icon and takes no arguments, the other is lazy list item content that adds vertical
 * space.
 */
package no.fenrivex.transactiontorget.transactionoverviewv2.presentation.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

object `ComposableSingletons$OverviewScreenKt` {
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-1`: @Composable (() -> Unit) =
        {
            WarpIcon(
                icon = WarpIconResources.search,
            )
        }

    /**
     * The receiver is LazyItemScope, so this can only be used as lazy list item content; the
     * Spacer has no size of its own, so its height comes from the space1 bottom padding.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-2`: @Composable (LazyItemScope.() -> Unit) =
        {
            Spacer(modifier = Modifier.padding(bottom = WarpTheme.dimensions.space1))
        }
}
