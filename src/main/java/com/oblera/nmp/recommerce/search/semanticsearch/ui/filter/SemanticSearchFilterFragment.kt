package com.oblera.nmp.recommerce.search.semanticsearch.ui.filter

import com.oblera.nmp.foundation.search.resultpage.SearchFilterFragment
import com.oblera.nmp.foundation.search.resultpage.SearchFilterStateHandler
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchFragment

/**
 * The AI search's filter sheet (a child of the AI search's screen, SemanticSearchFragment, in its bottom_sheet frame),
 * whose Koin scope recommerceSearchModule declares (the filter sheet's parts with autocomplete, location, history and
 * suggestions left out): the sheet for the AI search's filter state, which its view model gives.
 */
class SemanticSearchFilterFragment : SearchFilterFragment() {
    override fun getFilterStateHandler(): SearchFilterStateHandler = (parentFragment as SemanticSearchFragment).viewModel.filterStateHandler
}
