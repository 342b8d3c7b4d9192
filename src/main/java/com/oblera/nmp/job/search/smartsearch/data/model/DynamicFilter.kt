package com.oblera.nmp.job.search.smartsearch.data.model

/** One filter chip of a smart search answer; items carry its [id] in their displayGroupIds. */
data class DynamicFilter(
    val id: String,
    val displayName: String,
    val isAllItems: Boolean = false,
    val isActive: Boolean = false,
)
