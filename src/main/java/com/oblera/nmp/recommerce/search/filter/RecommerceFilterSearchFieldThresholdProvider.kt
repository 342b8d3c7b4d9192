/*
 * Decides whether a tree filter's options get a search field, based on the option count and on
 * whether the filter has sub-filters.
 */
package com.oblera.nmp.recommerce.search.filter

import no.fenrivex.bottomsheetfilter.filters.FilterSearchFieldThresholdProvider
import no.fenrivex.charcoal.controllers.filter.TreeFilter

class RecommerceFilterSearchFieldThresholdProvider : FilterSearchFieldThresholdProvider {
    override fun shouldShowSearchField(filter: TreeFilter): Boolean {
        // For example, a size of 10 shows a field only when there are no sub-filters.
        return if (filter.hasSubFilters()) {
            filter.size() >= 20
        } else {
            filter.size() >= 7
        }
    }
}
