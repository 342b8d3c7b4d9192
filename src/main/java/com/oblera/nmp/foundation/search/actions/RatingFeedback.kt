package com.oblera.nmp.foundation.search.actions

/** The prompt among the results that asks for a rating of the search. */
object RatingFeedback : SearchActionCell(position = SearchActionPosition.Index(10))
