package no.fenrivex.bottomsheetfilter.filters

import no.fenrivex.charcoal.controllers.filter.TreeFilter

/**
 * Item count at or above which the default provider shows a search field.
 */
internal const val DEFAULT_OFFER_SEARCH_FIELD_THRESHOLD = 20

/**
 * Provides a way to customize if we want to display a search field in the filter list
 * Based on amount of items in filter
 */
interface FilterSearchFieldThresholdProvider {
    fun shouldShowSearchField(filter: TreeFilter): Boolean
}
