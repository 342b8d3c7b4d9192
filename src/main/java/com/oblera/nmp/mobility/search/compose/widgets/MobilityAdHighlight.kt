package com.oblera.nmp.mobility.search.compose.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.mobility.search.highlights.domain.Highlight
import com.oblera.nmp.mobility.search.highlights.domain.HighlightCategory
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.composemodifier.thenIfNonNull

/**
 * A vehicle result's highlights in one wrapping row, an annual award in the positive colour; a tap on them calls
 * [onClick] when it is given (written from the list and grid result cells and the previews).
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MobilityAdHighlight(
    highlights: List<Highlight>,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    FlowRow(
        modifier = modifier.thenIfNonNull(onClick) { Modifier.clickable(onClick = it) },
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        highlights.forEach { highlight ->
            WarpText(
                text = highlight.text,
                style = WarpTextStyle.DetailStrong,
                color = if (highlight.category == HighlightCategory.ANNUAL_AWARD) WarpTheme.colors.text.positive else WarpTheme.colors.text.subtle,
            )
        }
    }
}
