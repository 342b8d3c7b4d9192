/*
 * Renders the full-width market grid section of the front page from a MarketGridViewState: nothing
 * when hidden, a warning alert with a retry button on error, and a horizontally scrollable flow of
 * market buttons on success. MarketGrid picks the branch and passes the success markets to
 * MarketGridNormal. MarketGridNormal derives column height, gaps, padding and button style from
 * expanded, showText and the experiment variant. Button taps and retries leave only through the
 * onUiEvent callback, so the caller owns every state change.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.dp

import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponent
import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridExperimentVariant
import com.oblera.nmp.frontpage.ui.FrontPageAction
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.warp.components.WarpAlert
import com.oblera.nmp.warp.components.WarpAlertType
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList

import no.fenrivex.android.AppEnvironment
import no.fenrivex.dna.R as AndesR

@Composable
internal fun MarketGrid(
    onUiEvent: (UiEvent) -> Unit,
    contentState: MarketGridViewState,
    component: FrontpageComponent,
    expanded: Boolean,
    showText: Boolean,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth(),
        color = WarpTheme.colors.background.default,
    ) {
        when (contentState) {
            MarketGridViewState.Hidden -> Unit
            is MarketGridViewState.Error ->
                if (component.retryable) {
                    // Reached only for a retryable component; a non-retryable Error renders
                    // nothing, just like Hidden. Tapping the button emits FrontPageComponentRetry
                    // carrying this component and leaves the reload to whoever handles the event.
                    WarpAlert(
                        modifier = Modifier.padding(
                            horizontal = WarpTheme.dimensions.space2,
                            vertical = WarpTheme.dimensions.space1,
                        ),
                        type = WarpAlertType.Warning,
                        title = stringResource(AndesR.string.generic_error),
                        text = stringResource(R.string.frontpage_market_error),
                        primaryButtonText = stringResource(AndesR.string.try_again),
                        primaryButtonAction = {
                            onUiEvent(
                                UiEvent(
                                    action = FrontPageAction.FrontPageComponentRetry(component),
                                ),
                            )
                        },
                    )
                }
            is MarketGridViewState.Success ->
                MarketGridNormal(
                    markets = contentState.markets.toPersistentList(),
                    expanded = expanded,
                    showText = showText,
                    experimentVariant = contentState.experimentVariant,
                    onUiEvent = onUiEvent,
                )
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun MarketGridNormal(
    markets: PersistentList<Market>,
    expanded: Boolean,
    showText: Boolean,
    experimentVariant: MarketGridExperimentVariant,
    onUiEvent: (UiEvent) -> Unit,
) {
    // This is true only when the grid is not expanded, text is not shown and the variant is
    // EXPANDABLE. Example: expanded=false, showText=false, EXPANDABLE gives true, while any
    // expanded=true gives false. The flag switches the grid into its compact multi-row form, with
    // tighter horizontal padding and no bottom padding.
    val targetCollapsedMpnb =
        !expanded && !showText && experimentVariant == MarketGridExperimentVariant.EXPANDABLE
    // The value becomes maxItemsInEachColumn. With 1, every column holds a single button, so the
    // markets form one horizontal row. In compact form each column fills to the resource's count
    // before the next column starts.
    val maxLines = if (targetCollapsedMpnb) {
        integerResource(R.integer.frontpage_mpnb_expanded_rows)
    } else {
        1
    }
    val fontScale = LocalConfiguration.current.fontScale
    // Spacing between items is added only in compact form at a font scale of 2.0 or more. At scale
    // 1.5, or outside compact form, the gap is 0.dp.
    val verticalGap = if (targetCollapsedMpnb && fontScale >= 2f) {
        WarpDimensions.space05
    } else {
        0.dp
    }
    val horizontalGap = if (targetCollapsedMpnb) WarpDimensions.space1 else WarpDimensions.space15
    val containerPadding = if (targetCollapsedMpnb) 0.dp else WarpDimensions.space1
    // The horizontal scroll sits on the Box, so a flow wider than the screen scrolls sideways.
    // FlowColumn only wraps into new columns, never into new rows.
    Box(
        modifier = Modifier
            .padding(bottom = containerPadding)
            .horizontalScroll(rememberScrollState()),
        contentAlignment = Alignment.TopStart,
    ) {
        FlowColumn(
            modifier = Modifier.padding(horizontal = horizontalGap),
            verticalArrangement = Arrangement.spacedBy(verticalGap),
            horizontalArrangement = Arrangement.spacedBy(verticalGap),
            maxItemsInEachColumn = maxLines,
        ) {
            markets.forEachIndexed { index, market ->
                if (isMarketValidToDisplay(market) || AppEnvironment.isDebug()) {
                    // Text is shown on a MarketButton when the grid is expanded or the variant is
                    // COLLAPSED_TEXT. Otherwise the button gets collapsed = true.
                    val showMarketText = expanded ||
                            experimentVariant == MarketGridExperimentVariant.COLLAPSED_TEXT

                    // MarketButtonIconCollapsed is chosen whenever showText is true or the variant
                    // is COLLAPSED_ICONS, whatever expanded is. Only the remaining cases use
                    // MarketButton. In both branches traversalIndex follows list position, so
                    // accessibility order matches the markets list rather than the column-first
                    // placement.
                    if (!showText && experimentVariant != MarketGridExperimentVariant.COLLAPSED_ICONS) {
                        MarketButton(
                            modifier = Modifier.semantics { this.traversalIndex = index.toFloat() },
                            market = market,
                            collapsed = !showMarketText,
                            onUiEvent = onUiEvent,
                        )
                    } else {
                        MarketButtonIconCollapsed(
                            modifier = Modifier.semantics { this.traversalIndex = index.toFloat() },
                            market = market,
                            onUiEvent = onUiEvent,
                        )
                    }
                }
            }
        }
    }
}
