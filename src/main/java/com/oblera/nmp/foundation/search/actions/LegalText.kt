package com.oblera.nmp.foundation.search.actions

/** The legal header above the results (how results are ranked). */
object LegalText : SearchActionCell(position = SearchActionPosition.Start)
