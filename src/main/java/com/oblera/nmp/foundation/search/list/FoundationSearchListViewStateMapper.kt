/*
 * Converts each FoundationItemSearchAction into its FoundationSearchResultItem, one for one,
 * carrying over the count, body callback, presenter, vertical or list-mode flag. The `when` has no
 * `else`, so every new action subtype needs its own branch here before the code compiles.
 */
package com.oblera.nmp.foundation.search.list

/**
 * Maps the foundation's own result page entries to their compose list items (written from
 * RecommerceSearchListViewStateMapper, which places them among the ads).
 */
class FoundationSearchListViewStateMapper {
    /**
     * LegalText's and MaxPageReached's `body` become the items' `onClick`, and SaveSearchHint maps
     * to the single shared object.
     */
    fun map(action: FoundationItemSearchAction): SearchResultItem = when (action) {
        is FoundationItemSearchAction.Header.LegalText -> FoundationSearchResultItem.LegalTextItem(action.resultCount, action.body)
        is FoundationItemSearchAction.Header.SaveSearchHint -> FoundationSearchResultItem.SaveSearchHintItem
        is FoundationItemSearchAction.Footer.MaxPageReached -> FoundationSearchResultItem.MaxPageReachedItem(action.body)
        is FoundationItemSearchAction.Overlay.Ajour -> FoundationSearchResultItem.AjourItem(action.upToDatePresenter)
        is FoundationItemSearchAction.Overlay.ContentCard -> FoundationSearchResultItem.ContentCardItem(action.vertical)
        is FoundationItemSearchAction.Overlay.LegacyFeedback -> FoundationSearchResultItem.LegacyFeedbackItem(action.isListMode)
        is FoundationItemSearchAction.Overlay.RatingFeedback -> FoundationSearchResultItem.RatingFeedbackItem(action.isListMode)
    }

    /**
     * Keeps the order and length of `actions`, so an empty list gives an empty list.
     */
    fun mapAll(actions: List<FoundationItemSearchAction>): List<SearchResultItem> = actions.map(::map)
}
