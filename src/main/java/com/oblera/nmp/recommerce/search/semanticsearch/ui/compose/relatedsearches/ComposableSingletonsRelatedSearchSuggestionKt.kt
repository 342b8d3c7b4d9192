/*
 * Holds three composable lambdas that each render RelatedSearchSuggestion with a different sample
 * text inside the same 200 dp wide box on the theme's default background. The background modifier
 * comes before the padding modifier, so the colour also covers the padded margin around the
 * suggestion. Only the text differs between the three lambdas.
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
import com.oblera.nmp.warp.theme.WarpTheme

internal object `ComposableSingletons$RelatedSearchSuggestionKt` {
    /**
     * Padding is asymmetric: 8 dp on top and 16 dp on the other three sides, so the text sits
     * closer to the top edge than to the bottom.
     */
    internal val `lambda$916996598`: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .width(200.dp)
                .background(color = WarpTheme.colors.background.default)
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = false
        ) {
            // Horizontal padding leaves 200 - 16 - 16 = 168 dp of content width, and this is the
            // longest of the three samples placed into it.
            RelatedSearchSuggestion(
                text = "Housewarming gifts for someone who likes design"
            )
        }
    }

    internal val `lambda$2127223816`: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .width(200.dp)
                .background(color = WarpTheme.colors.background.default)
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = false
        ) {
            // This is a medium-length sample in the same 168 dp content width.
            RelatedSearchSuggestion(
                text = "Collectable Moomin figurines"
            )
        }
    }

    internal val `lambda$_99436753`: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .width(200.dp)
                .background(color = WarpTheme.colors.background.default)
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = false
        ) {
            // This is the shortest sample, showing the suggestion with the least text in the same
            // 168 dp width.
            RelatedSearchSuggestion(
                text = "Moomin clothes"
            )
        }
    }
}
