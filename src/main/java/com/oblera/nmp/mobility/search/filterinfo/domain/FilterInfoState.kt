package com.oblera.nmp.mobility.search.filterinfo.domain

/** The filter info card that a search shows above its results until it is dismissed. */
data class FilterInfoState(
    val messageId: String,
    val title: String,
    val message: String,
    val dismissButtonText: String,
)
