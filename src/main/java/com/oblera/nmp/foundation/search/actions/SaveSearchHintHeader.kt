package com.oblera.nmp.foundation.search.actions

/** The hint above the results that offers to save the search. */
object SaveSearchHintHeader : SearchActionCell(position = SearchActionPosition.Start)
