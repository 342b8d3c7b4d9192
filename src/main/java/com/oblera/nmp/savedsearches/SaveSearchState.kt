package com.oblera.nmp.savedsearches

/** The saved search that a result page shows, when it was opened from one. */
class SaveSearchState(var savedSearchId: String? = null)
