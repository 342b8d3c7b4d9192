package com.oblera.nmp.job.search.smartsearch.data.model

/** A smart search message, or with [loadMore] a request for more ads of the conversation. */
data class JobSmartSearchInputModel(
    val conversationId: String? = null,
    val conversationLanguage: String? = null,
    val content: String? = null,
    val loadMore: Boolean = false,
)

/** A smart search made from the user's job profile. */
data class JobSmartSearchJobProfileInputModel(
    val conversationLanguage: String? = null,
)
