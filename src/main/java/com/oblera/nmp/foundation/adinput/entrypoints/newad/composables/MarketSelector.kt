/*
 * Shows the markets of one market group as a scrollable list under an app bar titled with the
 * group name. Taps on the app bar's navigation icon and on each market row become
 * SelectionViewEvent values passed to the view model's executeEvent. SelectionSideEffectHandler
 * receives the same view model and the navigation object, so it is where view-model effects turn
 * into navigation. The caller passes in the list's scroll state, so the scroll position lives
 * outside this composable.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketGroup
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.items.SelectionItem
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.util.SelectionSideEffectHandler
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.util.getWarpIcon
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.viewModels.SelectionViewEvent
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.viewModels.SelectorViewModel
import com.oblera.nmp.foundation.adinput.entrypoints.newad.navigation.NewAdNavigation
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.corexp.appbar.AppBar

/**
 * The view model, group and navigation are all required; modifier applies only to the list, not to
 * the scaffold or app bar.
 */
@Composable
fun MarketSelector(
    modifier: Modifier = Modifier,
    viewModel: SelectorViewModel,
    marketGroup: AdInputMarketGroup,
    navigation: NewAdNavigation,
    listState: LazyListState
) {
    // Handle side effects
    SelectionSideEffectHandler(viewModel, navigation)

    // The scaffold's content padding is applied to the list so its first row is not drawn under
    // the top bar.
    WarpScaffold(
        topBar = {
            AppBar(
                title = marketGroup.name,
                navigationIcon = {
                    IconButton(
                        onClick = {
                            viewModel.executeEvent(SelectionViewEvent.MarketSelectorClick)
                        },
                        content = { ComposableSingletonsMarketSelectorKt.lambda1() }
                    )
                }
            )
        }) {
        // animateContentSize animates the list's size when the number of rows changes.
        LazyColumn(
            modifier = modifier
                .padding(it)
                .animateContentSize(),
            state = listState
        ) {

            // Only show the header and list when there are markets
            val markets = marketGroup.markets.takeIf { it.isNotEmpty() }
            // An empty group gives null here, so neither the header nor any rows are emitted; a
            // group with zero markets shows only the app bar.
            if (markets != null) {
                item {
                    // The header repeats the group name from the title, in the smaller caption
                    // style and subtle colour.
                    Text(
                        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space3),
                        text = marketGroup.name,
                        style = WarpTheme.typography.caption,
                        color = WarpTheme.colors.text.subtle
                    )
                }
                // No key is given, so rows are tracked by position. A click sends MarketClick
                // carrying that row's market object.
                items(
                    items = markets
                ) { market ->
                    SelectionItem(
                        modifier = Modifier
                            .padding(
                                horizontal = WarpTheme.dimensions.space2,
                                vertical = WarpTheme.dimensions.space1
                            )
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        icon = market.marketType.getWarpIcon(),
                        isExternal = market.isExternal,
                        title = market.name,
                        onClick = {
                            viewModel.executeEvent(SelectionViewEvent.MarketClick(market))
                        }
                    )
                }
            }
        }
    }
}
