/*
 * Builds a market's selection screen: a scaffold whose app bar shows the market name and sends
 * back and help clicks to the view model, over a scrolling list. The list holds, in order, an
 * optional header, one row per segment, one row per action, then disclaimer texts with a footer.
 * Each row click passes its segment or action to the view model, and SelectionSideEffectHandler
 * gets the same view model together with the navigation object.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.items.SimpleSelectionItem
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.util.SelectionSideEffectHandler
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.viewModels.SelectorViewModel
import com.oblera.nmp.foundation.adinput.entrypoints.newad.navigation.NewAdNavigation
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.corexp.appbar.AppBar
import no.fenrivex.kotlinext.isNotNullOrEmpty

@Composable
internal fun MarketSegmentSelector(
    modifier: Modifier = Modifier,
    viewModel: SelectorViewModel,
    market: AdInputMarket,
    navigation: NewAdNavigation,
    listState: LazyListState
) {
    // Runs on every recomposition, before the scaffold, with the view model and navigation passed
    // in unchanged.
    SelectionSideEffectHandler(viewModel, navigation)
    WarpScaffold(
        topBar = {
            AppBar(
                navigationIcon = { IconButton(onClick = viewModel::onBackClick) { BackIcon() } },
                title = market.name,
                actions = { IconButton(viewModel::onHelpClick) { HelpIcon() } }
            )
        }
    ) {
        // The caller's modifier styles this list, not the scaffold; padding(it) applies the
        // scaffold's inner padding so rows start below the app bar, and animateContentSize
        // animates height changes as items come and go.
        LazyColumn(
            modifier = modifier
                .padding(it)
                .animateContentSize(),
            state = listState
        ) {
            // The header appears when either list has entries. For example, no segments and two
            // actions gives the header followed by two action rows.
            if (market.segments.isNotNullOrEmpty() || market.actions.isNotNullOrEmpty()) {
                item { SegmentsHeader() }
            }
            if (market.segments.isNotEmpty()) {
                items(market.segments) { segment ->
                    val subCaption = remember(segment) {
                        // Subtitle first if present, then the extra lines. For example, subtitle
                        // "A" with lines ["B", "C"] gives ["A", "B", "C"], and null information
                        // gives an empty list. Keyed on the segment, so it is rebuilt only when
                        // that segment changes.
                        with(segment) { listOfNotNull(information?.subtitle) + information?.lines.orEmpty() }
                    }
                    // Null information yields an empty title.
                    SimpleSelectionItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1),
                        title = segment.information?.title ?: "",
                        subtitles = subCaption,
                        external = segment.isExternal,
                        onClick = { viewModel.onSegmentClick(segment) }
                    )
                }
            }

            if (market.actions.isNotEmpty()) {
                items(market.actions) { action ->
                    val subCaption = remember(action) {
                        // Same caption rule as for segments; only the click target differs.
                        with(action) { listOfNotNull(information?.subtitle) + information?.lines.orEmpty() }
                    }
                    SimpleSelectionItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1),
                        title = action.information?.title ?: "",
                        subtitles = subCaption,
                        external = action.isExternal,
                        onClick = { viewModel.onActionClick(action) }
                    )
                }
            }

            // The footer is added only inside this block, so a market with no disclaimers shows
            // neither texts nor footer.
            if (market.disclaimers.isNotEmpty()) {
                items(market.disclaimers) { disclaimer ->
                    WarpText(
                        text = disclaimer,
                        modifier = Modifier
                            .padding(start = WarpTheme.dimensions.space2, top = WarpTheme.dimensions.space4, end = WarpTheme.dimensions.space2)
                            .fillMaxWidth(),
                        style = WarpTextStyle.Detail
                    )
                }

                // Always the last list item, after every disclaimer.
                item { DisclaimerFooter() }
            }
        }
    }
}
