package com.oblera.nmp.foundation.search.actions

/** The offer below the results to save the search. */
object SaveSearchHintFooter : SearchActionCell(position = SearchActionPosition.End)
