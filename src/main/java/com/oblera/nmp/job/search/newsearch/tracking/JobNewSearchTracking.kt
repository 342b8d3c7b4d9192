/*
 * Builds Pulse tracking payloads for the new job search page. Most methods only build a JsonObject
 * through the private event helper and return it for the caller to send. The listing view and the
 * map click are passed straight to trackAny instead.
 */
package com.oblera.nmp.job.search.newsearch.tracking

import com.google.gson.JsonObject
import com.oblera.nmp.job.search.newsearch.domain.model.JobSearchResults
import no.fenrivex.android.track.PulseTrackerHelper

/** The tracker events of the new job search page; the ones it sends itself go through [pulseTrackerHelper]. */
class JobNewSearchTracking(private val pulseTrackerHelper: PulseTrackerHelper) {
    fun trackSearchQuerySubmit(query: String, searchKey: String) = event("Submit", "SearchQuery", searchKey, "query" to query)

    fun trackEmptyResults(searchKey: String) = event("View", "EmptySearchResults", searchKey)

    fun trackSearchError(errorType: String, errorMessage: String) = event("View", "SearchError", errorMessage, "errorType" to errorType)

    fun trackOpenFilterBottomSheet(searchKey: String) = event("Click", "FilterBottomSheet", searchKey)

    fun trackOpenSortBottomSheet(searchKey: String) = event("Click", "SortBottomSheet", searchKey)

    fun trackNavigateToMap(searchKey: String) = event("Click", "SearchMap", searchKey)

    /**
     * Only the ad id and the results' search key go into the event; nothing else in the results is
     * read.
     */
    fun trackClickSearchResult(adId: Long, searchResults: JobSearchResults) =
        event("Click", "ClassifiedAd", searchResults.searchKey.toString(), "adId" to adId.toString())

    fun trackViewSearchPages(viewType: String, listAttributes: Map<String, Any>?) =
        pulseTrackerHelper.trackAny(mapOf("@type" to "View", "object" to mapOf("@type" to "Listing", "viewType" to viewType) + listAttributes.orEmpty()))

    /**
     * vertical is turned into a string, so a null vertical is sent as the text "null".
     */
    fun trackClickViewSearchResultInMap(vertical: Any?) =
        pulseTrackerHelper.trackAny(mapOf("@type" to "Click", "object" to mapOf("@type" to "SearchMap", "vertical" to vertical.toString())))

    private fun event(type: String, objectType: String, searchKey: String, vararg extra: Pair<String, String>): JsonObject =
        PulseTrackerHelper.createJsonObjectFromAny(
            mapOf("@type" to type, "object" to mapOf("@type" to objectType, "searchKey" to searchKey) + extra),
        )
}
