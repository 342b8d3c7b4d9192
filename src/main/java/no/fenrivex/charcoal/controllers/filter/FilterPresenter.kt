/*
 * Declares the operations a filter UI calls on whatever coordinates it: reporting added, removed
 * or invalid selections, navigation, back presses and search text, and asking for selection state,
 * the market and display flags. The listener and subscribe methods take callbacks that later
 * deliver enabled state, suggestions and applied filters.
 */
package no.fenrivex.charcoal.controllers.filter

import no.fenrivex.charcoal.controllers.selection.FilterSelection
import no.fenrivex.charcoal.controllers.viewbuilder.TopLevelFilterViewBuilder
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData
import no.fenrivex.charcoal.ui.filter.freetext.SearchHistoryItem
import no.fenrivex.charcoal.ui.filter.freetext.SuggestionItem
import no.fenrivex.charcoal.ui.filter.verticallist.SubMarketListItem
import no.fenrivex.charcoal.ui.tooltip.VerticalListViewCalloutView

interface FilterPresenter {
    fun showCountInItems(): Boolean
    fun treeSearchEnabled(): Boolean
    fun shouldOfferSearchField(filter: TreeFilter): Boolean
    fun getTreeFilterSearchPlaceholderText(filter: TreeFilter): Int
    fun currentViewIsRoot(): Boolean
    fun selectedMarket(): MarketConfig?
    fun inlineSelectionApplied(filterSelection: FilterSelection)
    fun textSelectionApplied(filterSelection: FilterSelection)
    fun autoCompleteTextSelectionApplied(filterSelection: FilterSelection, position: Int)
    fun setEnabledDisabledListener(filterId: String, listener: ((Boolean) -> Unit))
    /**
     * The caller picks T at the call site, and the signature does not tie T to the id, so the
     * compiler cannot catch a wrong type argument.
     */
    fun <T : FilterSelection> getSelection(id: String): T?
    fun onSelectionsUpdated(filterId: String, filterSelections: List<FilterSelection>)
    fun onSelectionAdded(filterSelection: FilterSelection)
    fun onSelectionsAdded(filterSelections: List<FilterSelection>)
    fun onSelectionRemoved(selectionId: String)
    fun onInvalidSelection(selectionId: String)
    /**
     * Omitting reloadSearch passes true here and in the next method, and every implementation
     * keeps these defaults because Kotlin overrides cannot redeclare them.
     */
    fun removeAppliedSelection(filterId: String, reloadSearch: Boolean = true)
    fun removeAppliedFilterSelections(filterIds: List<String>, reloadSearch: Boolean = true)
    fun bottomButtonClicked()
    fun getAncestorIds(): List<String>
    fun subSelectionIsSelected(parentId: String): Boolean
    fun selectionIsSelected(parentId: String): Boolean
    /**
     * Takes a whole list of parent ids, unlike selectionIsSelected, which checks one.
     */
    fun selectionIsSelectedTreeSearch(parentIds: List<String>): Boolean
    fun marketSelected(listItem: SubMarketListItem)
    fun onBackPressed(): Boolean
    fun navigateToFilterFromChip(filter: AppliedFilterData)

    /*
     * Triggered from tooltip on vertical list view items.
     */
    fun getOnVerticalListViewItemShown(): ((VerticalListViewCalloutView, String) -> Unit)?

    fun navigateToFilterView(
        title: String,
        viewBuilder: TopLevelFilterViewBuilder,
        id: String,
        alwaysShowBottomView: Boolean
    )
    fun getTreeFilterIndexes(id: String): TreeFilterIndexes?
    fun onScrollReachedTopListener(reachedTop: Boolean)
    /**
     * The parameter is nullable, so a caller may pass null instead of a listener.
     */
    fun setOnNavigateUpListener(listener: (() -> Unit)?)
    fun adjustBottomSheet(toFullExpansion: Boolean)

    // Search Suggestions
    fun subscribeToSearchResultSuggestions(
        onSearchSuggestionResult: (List<SuggestionItem>) -> Unit
    )

    fun searchTextChanged(query: String)

    fun searchHistoryRemoved(itemId: String, position: Int)
    fun searchHistorySelection(searchHistoryItem: SearchHistoryItem, position: Int)
    fun subscribeToAppliedSelections(
        topLevelFilterId: String,
        listener: (List<AppliedFilterData>) -> Unit,
    )
}
