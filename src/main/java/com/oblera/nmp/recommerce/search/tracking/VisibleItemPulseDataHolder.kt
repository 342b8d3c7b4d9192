package com.oblera.nmp.recommerce.search.tracking

/** What tracking is told of a result that came into view (written from the AI search's result mapper): the ad, its rank, whether it was bought visibility and its layout. */
data class VisibleItemPulseDataHolder(
    val adId: String,
    val rank: Int,
    val purchased: Boolean,
    val layoutType: String,
)
