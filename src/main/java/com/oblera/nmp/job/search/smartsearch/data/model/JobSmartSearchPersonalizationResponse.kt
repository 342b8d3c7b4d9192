package com.oblera.nmp.job.search.smartsearch.data.model

/** What the smart search page starts with for the user: examples to search and the reasons of a thumbs down. */
data class JobSmartSearchPersonalizationResponse(
    val isApplicableForJobProfileSearch: Boolean = false,
    val searchExamples: List<String> = emptyList(),
    val thumbsDownReasonLabels: List<String> = emptyList(),
)
