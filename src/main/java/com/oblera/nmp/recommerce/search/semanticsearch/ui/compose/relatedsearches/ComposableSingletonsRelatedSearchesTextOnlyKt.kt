/*
 * Holds two composable lambdas that render RelatedSearchesTextOnly with the same three sample
 * related searches inside a 300 dp wide padded box, with no-op handlers for both event callbacks.
 * The view state is the only difference between them. The second lambda sets bannerText to "test",
 * while the first omits it and so relies on the default that RelatedSearchTextOnlyViewState
 * declares for that field.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchTextOnlyViewState
import com.oblera.nmp.warp.theme.WarpTheme

internal object `ComposableSingletons$RelatedSearchesTextOnlyKt` {
    /**
     * At 300 dp wide with 16 dp of padding on each side, the content gets 268 dp. That is wider
     * than the 200 dp boxes used for single suggestions, leaving room for several entries side by
     * side.
     */
    internal val `lambda$_99843777`: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .width(300.dp)
                .background(color = WarpTheme.colors.background.default)
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = false
        ) {
            // bannerText is not passed here, so the state takes its default for that field, while
            // the list holds three entries of growing length.
            RelatedSearchesTextOnly(
                state = RelatedSearchTextOnlyViewState(
                    relatedSearches = listOf(
                        "Related search 1",
                        "Related search 2 a bit longer",
                        "Related search 3 testing"
                    )
                ),
                onRelatedSearchEvent = {},
                onRelatedSearchBannerEvent = {}
            )
        }
    }

    internal val `lambda$2081673946`: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .width(300.dp)
                .background(color = WarpTheme.colors.background.default)
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = false
        ) {
            // This uses the same list as above plus a bannerText, so any visible difference
            // between the two renders comes from the banner alone.
            RelatedSearchesTextOnly(
                state = RelatedSearchTextOnlyViewState(
                    bannerText = "test",
                    relatedSearches = listOf(
                        "Related search 1",
                        "Related search 2 a bit longer",
                        "Related search 3 testing"
                    )
                ),
                onRelatedSearchEvent = {},
                onRelatedSearchBannerEvent = {}
            )
        }
    }
}
