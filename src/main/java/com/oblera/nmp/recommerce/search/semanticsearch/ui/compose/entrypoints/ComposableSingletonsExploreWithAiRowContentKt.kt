/*
 * Holds one fixed composable lambda that renders the AI row content with a hard-coded title and
 * passes no other arguments.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.entrypoints

import androidx.compose.runtime.Composable

@PublishedApi
internal object ComposableSingletonsExploreWithAiRowContentKt {
    @JvmField
    @Suppress("ktlint:standard:backing-property-naming")
    internal var `lambda-1`: @Composable () -> Unit =
        @Composable {
            ExploreWithAiRowContent(
                title = "Find your next Finn deal",
            )
        }
}
