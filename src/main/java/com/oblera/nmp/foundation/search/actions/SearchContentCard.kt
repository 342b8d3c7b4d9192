package com.oblera.nmp.foundation.search.actions

/** A content card among the results, where the page gives its position. */
object SearchContentCard : SearchActionCell()
