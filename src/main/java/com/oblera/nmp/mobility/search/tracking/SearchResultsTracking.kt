package com.oblera.nmp.mobility.search.tracking

import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.mobility.search.MobilitySearchResultsImpl
import no.ralrizo.search.quest.tracking.TrackingObject

/** The ad's place (from 1) among the results' cells, null when they don't hold it. */
internal fun SearchResults.getObjectRank(adId: Long): Int? =
    cellList.indexOfFirst { it.adId == adId }.takeIf { it >= 0 }?.plus(1)

/** Whether the ad is the search's promoted ad, which stands first. */
internal fun SearchResults.isTopPremiumPosition(adId: Long): Boolean =
    (this as? MobilitySearchResultsImpl)?.promotedResult?.let { it.searchEntry.id == adId.toString() } == true

/** The ad's paid promotions, as the search's campaign attributes of the ad name them ("paidPromotionTypes"). */
internal fun SearchResults.getPaidPromotionTypes(adId: Long): List<String>? =
    (getCampaignTracking(adId)?.get("paidPromotionTypes") as? List<*>)?.map { it.toString() }

/** The campaign attributes of the ad that the search's tracking gives (its "campaigns" entry by ad id). */
internal fun SearchResults.getCampaignTracking(adId: Long): Map<String, Any>? =
    @Suppress("UNCHECKED_CAST")
    ((metadata?.tracking?.get("campaigns") as? Map<String, Any>)?.get(adId.toString()) as? Map<String, Any>)

/** The listing object of the search's tracking attributes. */
internal val Map<String, Any>.obj: TrackingObject?
    get() = (this["object"] as? Map<*, *>)?.let { values -> TrackingObject(values.entries.associate { (key, value) -> key.toString() to value }) }
