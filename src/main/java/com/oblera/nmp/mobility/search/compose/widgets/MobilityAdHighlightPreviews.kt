/*
 * Renders a design-time preview of MobilityAdHighlight in four setups, stacked in one full-width
 * column on the theme's default background so they can be compared together. Each call passes a
 * fixed list of Highlight values, and each value pairs a label with a HighlightCategory. The lists
 * vary in length and category mix, covering ANNUAL_AWARD, AD_DATA and UNKNOWN. WarpPreviews and
 * WarpPreview wrap the content, the calls share no state, and their order only sets the vertical
 * order on screen.
 */
package com.oblera.nmp.mobility.search.compose.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.mobility.search.highlights.domain.Highlight
import com.oblera.nmp.mobility.search.highlights.domain.HighlightCategory
import com.oblera.nmp.warp.WarpPreview
import com.oblera.nmp.warp.WarpPreviews
import com.oblera.nmp.warp.theme.WarpTheme

@WarpPreviews
@Composable
private fun AdHighlightPreview() {
    WarpPreview {
        // background comes before fillMaxWidth, so the colour spans the full width. spacedBy puts
        // space2 between the highlight rows, and Start keeps each row left-aligned.
        Column(
            modifier = Modifier
                .background(WarpTheme.colors.background.default)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            horizontalAlignment = Alignment.Start,
        ) {
            MobilityAdHighlight(
                // annual award followed by four ad data highlights
                highlights = listOf(
                    Highlight("Car of the year", HighlightCategory.ANNUAL_AWARD),
                    Highlight("Highlight 1", HighlightCategory.AD_DATA),
                    Highlight("Highlight 2", HighlightCategory.AD_DATA),
                    Highlight("Highlight 3", HighlightCategory.AD_DATA),
                    Highlight("Highlight 4", HighlightCategory.AD_DATA),
                ),
            )

            MobilityAdHighlight(
                // two ad data highlights
                highlights = listOf(
                    Highlight("Highlight 1", HighlightCategory.AD_DATA),
                    Highlight("Highlight 2", HighlightCategory.AD_DATA),
                ),
            )

            // highlight with annual award type
            MobilityAdHighlight(
                highlights = listOf(
                    Highlight("Car of the year", HighlightCategory.ANNUAL_AWARD),
                ),
            )

            // highlight with unknown type
            MobilityAdHighlight(
                highlights = listOf(
                    Highlight("Unknown type", HighlightCategory.UNKNOWN),
                ),
            )
        }
    }
}
