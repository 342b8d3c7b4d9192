package com.oblera.nmp.mobility.search.tracking

/** What a result's tracking tells of its paid placement: whether it is the top premium ad, and its paid promotions. */
data class CampaignTrackingProperties(
    val isTopPremiumPosition: Boolean,
    val paidPromotions: Map<String, Any>?,
)
