/*
 * Shows the search field when a tree filter holds at least 20
 * (DEFAULT_OFFER_SEARCH_FIELD_THRESHOLD) items.
 */
package no.fenrivex.bottomsheetfilter.filters

import no.fenrivex.charcoal.controllers.filter.TreeFilter

class DefaultFilterSearchFieldThresholdProvider : FilterSearchFieldThresholdProvider {

    override fun shouldShowSearchField(filter: TreeFilter): Boolean = filter.size() >= DEFAULT_OFFER_SEARCH_FIELD_THRESHOLD
}
