/*
 * Models the My ads screen: an app bar state for results and a sealed set of screen states. Each
 * state carries flags for a spinner load and a pull refresh, so the screen can show a progress
 * indicator over any state.
 */
package com.oblera.nmp.foundation.adinput.managead.myads

import com.oblera.nmp.foundation.adinput.managead.AdSummaryItem
import com.talvimex.corexp.appbar.TabData
import no.fenrivex.android.clientmessage.model.ClientMessage

/** The search phrase and facet tabs that the My ads app bar shows over results. */
data class AppBarState(
    val query: String,
    val facets: List<TabData>,
    val selectedFacet: TabData?,
)

/** What My ads shows: each state says whether it is loading (spinner) or refreshing (pull). */
sealed interface MyAdsUiState {
    val isLoading: Boolean
    val isRefreshing: Boolean

    /**
     * The only state whose flags are fixed to false.
     */
    data object Initial : MyAdsUiState {
        override val isLoading = false
        override val isRefreshing = false
    }

    data class LoggedOut(override val isLoading: Boolean = false, override val isRefreshing: Boolean = false) : MyAdsUiState

    data class Empty(override val isLoading: Boolean = false, override val isRefreshing: Boolean = false) : MyAdsUiState

    data class Error(
        val throwable: Throwable,
        override val isLoading: Boolean = false,
        override val isRefreshing: Boolean = false,
    ) : MyAdsUiState

    data class Message(
        val message: ClientMessage,
        override val isLoading: Boolean = false,
        override val isRefreshing: Boolean = false,
    ) : MyAdsUiState

    /**
     * isLoadingMore is separate from isLoading and isRefreshing. bapMigrationStatus defaults to
     * null, so results carry no migration info unless it is given.
     */
    data class Results(
        val appBarState: AppBarState,
        val items: List<AdSummaryItem>,
        val totalCount: Int,
        override val isLoading: Boolean = false,
        override val isRefreshing: Boolean = false,
        val isLoadingMore: Boolean = false,
        val bapMigrationStatus: BapMigrationStatusResponse? = null,
    ) : MyAdsUiState
}
