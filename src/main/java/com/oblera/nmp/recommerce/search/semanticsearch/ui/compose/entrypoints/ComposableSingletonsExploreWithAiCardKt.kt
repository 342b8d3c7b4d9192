/*
 * Holds one fixed composable lambda that draws the AI card with a hard-coded title and a
 * remembered no-op click handler, so the handler instance stays the same across recompositions.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.entrypoints

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@PublishedApi
internal object ComposableSingletonsExploreWithAiCardKt {
    @JvmField
    @Suppress("ktlint:standard:backing-property-naming")
    internal var `lambda-1`: @Composable () -> Unit =
        @Composable {
            ExploreWithAiCard(
                title = "Find your next Tori deal",
                onClick = remember { {} },
            )
        }
}
