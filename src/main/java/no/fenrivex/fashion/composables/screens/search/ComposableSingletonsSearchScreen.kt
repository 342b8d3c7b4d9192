/*
 * Supplies a shared grid-item lambda that shows the loading layout in the search screen.
 */
package no.fenrivex.fashion.composables.screens.search

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout

internal object ComposableSingletonsSearchScreen {
    /**
     * Built once and reused, so each loading cell gets this same lambda.
     */
    val loadingItem: @Composable (LazyStaggeredGridItemScope.() -> Unit) =
        { ComposeLoadingLayout() }
}
