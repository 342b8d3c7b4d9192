package com.oblera.nmp.recommerce.search.semanticsearch.ui

import com.oblera.nmp.foundation.search.resultpage.SearchFilterStateHandler

/** The AI search's filter state, as recommerceSearchModule builds it in the view model's scope (its filter sheet's state handler). */
class SemanticSearchStateManager(val filterStateHandler: SearchFilterStateHandler)
