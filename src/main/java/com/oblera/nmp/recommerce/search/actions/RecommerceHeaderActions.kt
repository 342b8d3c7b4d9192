package com.oblera.nmp.recommerce.search.actions

import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.warp.components.CalloutState
import no.ralrizo.search.quest.Sort

/** The sort choices the result list's header offers: the search's sorts, the one in use, and what a pick does. */
class SortUiState(
    val options: List<Sort>,
    val selected: Sort?,
    val onSelect: (Sort) -> Unit,
)

/**
 * What the result list's header (RecommerceSearchActionHelper's legal text cell) does: its sort choices, the map
 * button, the list/grid switch, the sort button's tooltip and whether the row of controls shows.
 */
class RecommerceHeaderActions(
    val sortUiStateProvider: () -> SortUiState,
    val onMapClicked: () -> Unit,
    val displayOptionChanged: (Display) -> Unit,
    val calloutStateProvider: () -> CalloutState,
    val onSortTooltipDismiss: () -> Unit,
    val showSortItemsRowProvider: () -> Boolean,
)
