/*
 * Decides when the bottom-sheet filter shows a search field: filters with sub-filters follow the
 * always-on tree search flag, and flat filters need at least seven choices.
 */
package com.oblera.nmp.recommerce.search.filter

import androidx.annotation.StringRes
import no.fenrivex.bottomsheetfilter.filters.FilterSearchFieldProvider
import no.fenrivex.charcoal.controllers.filter.TreeFilter
import no.fenrivex.dna.R

internal class RecommerceFilterSearchFieldProvider : FilterSearchFieldProvider {

    override val treeFilterSearchEnabled: Boolean = true

    /**
     * Example: a flat filter with 6 choices gets no field and one with 7 gets one.
     */
    override fun shouldShowSearchField(filter: TreeFilter): Boolean {
        return if (filter.hasSubFilters()) {
            treeFilterSearchEnabled
        } else {
            filter.size() >= DEFAULT_SEARCH_FIELD_CHOICE_COUNT
        }
    }

    @get:StringRes
    override val searchPlaceHolderText: Int get() = R.string.branded_search_in_recommerce_market

    @StringRes
    override fun getTreeFilterSearchPlaceHolderText(filter: TreeFilter): Int {
        // Calls the interface default unchanged.
        return super.getTreeFilterSearchPlaceHolderText(filter)
    }

    private companion object {
        private const val DEFAULT_SEARCH_FIELD_CHOICE_COUNT = 7
    }
}
