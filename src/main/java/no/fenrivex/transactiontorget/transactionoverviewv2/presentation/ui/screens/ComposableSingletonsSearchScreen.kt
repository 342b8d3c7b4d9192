/*
 * Holds fixed composable lambdas for the search screen, each built once as a val of this object.
 * Some are plain icons, some are lazy list item bodies that draw a progress or loading-more row,
 * and the last stacks the error, loading-more and progress rows in one column. None of them take
 * parameters, so they draw the same content at every call site.
 */
package no.fenrivex.transactiontorget.transactionoverviewv2.presentation.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

object `ComposableSingletons$SearchScreenKt` {
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-1`: @Composable (() -> Unit) =
        {
            WarpIcon(
                icon = WarpIconResources.search,
            )
        }

    /**
     * FullScreenProgress is called with no arguments, so this item body ignores its LazyItemScope
     * receiver and looks the same wherever the list places it.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-2`: @Composable (LazyItemScope.() -> Unit) =
        {
            FullScreenProgress()
        }

    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-3`: @Composable (LazyItemScope.() -> Unit) =
        {
            LoadingMoreRow()
        }

    /**
     * The modifier adds space15 of padding on the end side, which is the right in left-to-right
     * layouts and the left in right-to-left layouts, and is passed to the refresh Icon.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-4`: @Composable (() -> Unit) =
        {
            val modifier =
                Modifier.padding(
                    end = WarpTheme.dimensions.space15,
                )
            Icon(
                imageVector = WarpResources.icons.refresh.vector,
                contentDescription = WarpResources.icons.refresh.description,
                modifier = modifier,
            )
        }

    /**
     * Stacks the three rows top to bottom, space2 apart and start-aligned, inside space2 padding
     * on every side.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-5`: @Composable (() -> Unit) =
        {
            Column(
                modifier = Modifier.padding(all = WarpTheme.dimensions.space2),
                verticalArrangement = Arrangement.spacedBy(space = WarpTheme.dimensions.space2),
                horizontalAlignment = Alignment.Start,
            ) {
                // The retry callback is an empty lambda, so retrying from this row does nothing,
                // and the title and description are fixed English strings rather than string
                // resources.
                ErrorRow(
                    title = "Try again",
                    description = "Loading more results failed. Please try again.",
                    onRetry = {},
                )
                LoadingMoreRow()
                FullScreenProgress()
            }
        }
}
