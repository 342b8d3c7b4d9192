/*
 * Draws a column from a RelatedSearchTextOnlyViewState: the banner caption when set, a fixed
 * title, then one tappable row per suggestion. A tap sends a carousel click event with the section
 * id and the suggestion's position, then passes a SetSearchText action carrying that suggestion to
 * onRelatedSearchClick. What the action does is left to the caller, and nothing is remembered
 * between compositions.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.CarouselItemClickTracking
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchTrackingEvent
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchAction
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SetSearchText
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchTextOnlyViewState
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The related searches of a query as a list of words (written from SemanticSearchResultViewMapper, which calls it):
 * its optional banner line, its title, and each search, whose tap searches for it.
 */
@Composable
fun RelatedSearchesTextOnly(
    modifier: Modifier = Modifier,
    state: RelatedSearchTextOnlyViewState,
    onRelatedSearchClick: (SemanticSearchAction) -> Unit,
    sendTracking: (SemanticSearchTrackingEvent) -> Unit,
) {
    // The caller's modifier comes first and is then widened to full width; space1 separates the
    // banner, the title and each row.
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        // A null bannerText leaves out the caption and its gap entirely, so the title becomes the
        // first line.
        state.bannerText?.let { WarpText(text = it, style = WarpTextStyle.Caption, color = WarpTheme.colors.text.subtle) }
        // The title is the same string for every query; nothing in the state changes it.
        WarpText(
            text = stringResource(R.string.recommerce_semantic_search_similar_searches_title_no_search_term),
            style = WarpTextStyle.Title4,
        )
        // Nothing here checks showSection, so an empty list still draws the banner and the title.
        // index is 0-based, so the third suggestion reports position 2.
        state.suggestions.forEachIndexed { index, suggestion ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // state.id is the query, as RelatedSearchViewStateMapper sets it, so the
                        // event names the search the suggestions came from.
                        sendTracking(CarouselItemClickTracking(item = suggestion, name = state.id, position = index))
                        // Runs after the tracking call, so the click is recorded before the search
                        // text changes.
                        onRelatedSearchClick(SetSearchText(suggestion))
                    }
                    .padding(vertical = WarpTheme.dimensions.space05),
                horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                WarpIcon(icon = WarpIconResources.search, size = WarpTheme.dimensions.icon.small, tint = WarpTheme.colors.text.link)
                // Each suggestion is limited to one line so every row keeps the same height.
                WarpText(text = suggestion, color = WarpTheme.colors.text.link, maxLines = 1)
            }
        }
    }
}
