/*
 * Draws the sticky top area of the front page from the screen layout. Only in the normal screen
 * state, the layout's components styled STICKY_TOP are drawn top to bottom in layout order, inside
 * a full-width column on a surface. Each component is paired with its view state by display key
 * and then drawn according to its type. Components that depend on a state draw nothing when that
 * state is missing, of another kind or hidden. The elevated flag sets the surface shadow and also
 * collapses the market grid, and every child reports user actions upward through the same
 * onUiEvent callback.
 */
package com.oblera.nmp.frontpage.ui.components.topbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponent
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponentStyle
import com.oblera.nmp.frontpage.ui.ComponentViewState
import com.oblera.nmp.frontpage.ui.FrontPageViewState
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.frontpage.ui.components.contentcards.ContentCardInListWrapper
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGrid
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridViewState
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesContainer
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesViewState
import com.oblera.nmp.frontpage.ui.components.searchbar.SearchBar
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyViewState
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.mobility.TransactionStatusMobilityContainer
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.recommerce.TransactionStatusRecommerceContainer
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView
import no.fenrivex.promotions.contentcard.repository.ContentCardState

@Composable
@Suppress("ComplexCondition")
fun FrontPageTopBar(
    screenState: FrontPageViewState,
    componentStates: Map<String, ComponentViewState>,
    elevated: Boolean,
    isCompact: Boolean,
    onUiEvent: (UiEvent) -> Unit
) {
    // Any screen state other than NormalState gives an empty list, so the surface is still drawn
    // but holds no children.
    val components = if (screenState is FrontPageViewState.NormalState) {
        screenState.layout.components
    } else {
        emptyList()
    }

    // The shadow is either 8dp or none, chosen only by the elevated flag.
    Surface(
        color = WarpTheme.colors.background.default,
        shadowElevation = if (elevated) 8.dp else 0.dp
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The filter keeps the layout's order. The map lookup yields null when no state is
            // stored under the component's display key, and each branch below treats null as
            // hidden.
            components.filter { component ->
                component.style == FrontpageComponentStyle.STICKY_TOP
            }.forEach { component ->
                val componentState = componentStates[component.displayKey]
                StickyTopComponent(component, componentState, screenState, elevated, isCompact, onUiEvent)
            }
        }
    }
}

/**
 * Draws one sticky component by its type. The search bar and broadcast view ignore componentState,
 * while the other types are drawn only when their state calls for it. OrchestratedContents never
 * draws anything here.
 */
@Composable
private fun StickyTopComponent(
    component: FrontpageComponent,
    componentState: ComponentViewState?,
    screenState: FrontPageViewState,
    elevated: Boolean,
    isCompact: Boolean,
    onUiEvent: (UiEvent) -> Unit
) {
    when (component) {
        is FrontpageComponent.SearchBar -> SearchBar(onUiEvent)
        is FrontpageComponent.Broadcast -> BroadcastView(BroadcastScope.FRONTPAGE)
        is FrontpageComponent.MarketGrid -> {
            // The safe cast means a state of the wrong kind is treated the same as a missing one:
            // both fall back to Hidden.
            val marketGridState = componentState as? ComponentViewState.MarketGrid
            val state = marketGridState?.state ?: MarketGridViewState.Hidden

            // The grid needs both a non-hidden state and a screen that is not in the no-connection
            // error state.
            if (
                screenState !is FrontPageViewState.NoConnectionErrorState &&
                state !is MarketGridViewState.Hidden
            ) {
                // The grid is expanded only while the bar is flat. For example, elevated = true
                // gives expanded = false. Its text shows only when the layout is compact.
                MarketGrid(
                    onUiEvent = onUiEvent,
                    contentState = state,
                    component = component,
                    expanded = !elevated,
                    showText = isCompact
                )
            }
        }

        is FrontpageComponent.TransactionJourneyRecommerce -> {
            val transactionJourneyState = componentState as? ComponentViewState.TransactionJourney
            val state = transactionJourneyState?.state ?: TransactionJourneyViewState.Hidden
            // Only an OnGoing journey is drawn. Every other state, including the Hidden fallback,
            // draws nothing.
            if (state is TransactionJourneyViewState.OnGoing) {
                TransactionStatusRecommerceContainer(
                    transactionStatusViewState = state,
                    onUiEvent = onUiEvent
                )
            }
        }

        is FrontpageComponent.TransactionJourneyMobility -> {
            val transactionJourneyState = componentState as? ComponentViewState.TransactionJourney
            val state = transactionJourneyState?.state ?: TransactionJourneyViewState.Hidden
            // This follows the same rule as the recommerce branch: only an OnGoing journey is
            // drawn.
            if (state is TransactionJourneyViewState.OnGoing) {
                TransactionStatusMobilityContainer(
                    transactionStatusViewState = state,
                    onUiEvent = onUiEvent
                )
            }
        }

        is FrontpageComponent.ContentCard -> {
            val contentCardState = componentState as? ComponentViewState.ContentCard
            // There is no fallback here. A missing or mismatched state stays null and fails the
            // ShowCard check below.
            val state = contentCardState?.state
            if (state is ContentCardState.ShowCard) {
                ContentCardInListWrapper(
                    contentCardState = state,
                    onUiEvent = onUiEvent
                )
            }
        }

        is FrontpageComponent.SavedSearches -> {
            val savedSearchState = componentState as? ComponentViewState.SavedSearches
            val state = savedSearchState?.state ?: SavedSearchesViewState.HiddenState
            // Any state except HiddenState is passed to the container unchanged.
            if (state !is SavedSearchesViewState.HiddenState) {
                SavedSearchesContainer(
                    onUiEvent = onUiEvent,
                    savedSearchesViewState = state,
                    component = component
                )
            }
        }

        is FrontpageComponent.OrchestratedContents -> Unit
    }
}
