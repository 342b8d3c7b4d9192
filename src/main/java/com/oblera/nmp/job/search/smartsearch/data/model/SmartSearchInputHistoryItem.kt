package com.oblera.nmp.job.search.smartsearch.data.model

/** A message the user sent; [isJobProfileSearch] marks the search made from the job profile. */
data class SmartSearchInputHistoryItem(
    val text: String,
    val isJobProfileSearch: Boolean = false,
)
