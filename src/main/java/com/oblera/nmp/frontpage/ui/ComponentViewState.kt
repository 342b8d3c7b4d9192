/*
 * Wraps each front page component's state in one sealed type, so a consumer can match every
 * variant exhaustively with `when`, and each variant carries its own feature-specific view state.
 */
package com.oblera.nmp.frontpage.ui

import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridViewState
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewState
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesViewState
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyViewState
import no.fenrivex.promotions.contentcard.repository.ContentCardState

sealed interface ComponentViewState {
    /**
     * Singleton for components that hold no state of their own; as a data object it needs no
     * payload and is equal only to itself.
     */
    data object Stateless : ComponentViewState
    data class MarketGrid(val state: MarketGridViewState) : ComponentViewState
    data class Recommendations(val state: OrchestratedContentsViewState) : ComponentViewState
    data class TransactionJourney(val state: TransactionJourneyViewState) : ComponentViewState
    data class SavedSearches(val state: SavedSearchesViewState) : ComponentViewState
    data class ContentCard(val state: ContentCardState) : ComponentViewState
}
