package com.oblera.nmp.foundation.search.actions

/** The older feedback prompt among the results: is the search liked? */
object LegacyFeedback : SearchActionCell(position = SearchActionPosition.Index(10))
