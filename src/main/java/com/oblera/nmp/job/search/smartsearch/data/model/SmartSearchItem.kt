package com.oblera.nmp.job.search.smartsearch.data.model

/** One job ad in a smart search answer. */
data class SmartSearchItem(
    val itemId: Long,
    val heading: String,
    val companyName: String,
    val subheading: String,
    val location: String? = null,
    val logoUrl: String? = null,
    val published: Long = 0,
    val isEasyApply: Boolean = false,
    val source: DataSource = DataSource.SEARCH,
    val displayGroupIds: List<String>? = null,
)
