package com.oblera.nmp.foundation.search.actions

/** The note after the last page that may be shown, asking to narrow the search. */
object MaxPageReached : SearchActionCell(position = SearchActionPosition.End)
