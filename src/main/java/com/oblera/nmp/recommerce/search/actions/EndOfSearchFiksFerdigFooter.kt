package com.oblera.nmp.recommerce.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchActionPosition

/**
 * Footer cell placed at the end of the search results.
 */
object EndOfSearchFiksFerdigFooter : SearchActionCell(
    position = SearchActionPosition.End,
)
