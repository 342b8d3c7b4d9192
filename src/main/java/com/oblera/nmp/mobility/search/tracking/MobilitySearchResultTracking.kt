/*
 * Sends analytics for a mobility search result list: Pulse view and click events per listing, and
 * a list-view event to AppsFlyer. View tracking starts in onItemsVisible, which stores the latest
 * visible set in a state flow and starts one delayed job per promoted listing not yet tracked or
 * pending in the inherited coordinator. After one second, each job sends the view only if its
 * listing is still in the latest set. View and click events share one builder path that looks up
 * rank, campaign properties and highlights in SearchResults by ad id and merges them into the
 * event object's data map.
 */
package com.oblera.nmp.mobility.search.tracking

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.mobility.search.getCategoryFromSearchKey
import com.oblera.nmp.mobility.search.highlights.domain.Highlight
import com.oblera.nmp.mobility.search.resultpage.MobilitySearchResultTrackingType
import com.oblera.nmp.mobility.search.ui.cell.MobilityCell
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.track.AppsFlyerHelper
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseTrackerHelper.Companion.createJsonElementFromAny
import no.fenrivex.android.track.PulseTrackerHelper.Companion.createJsonObjectFromAny
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.authdata.LoginState
import no.ralrizo.search.quest.tracking.TrackingObject

/**
 * Builds on DelayedTrackingCoordinator for trackingScope and the isTrackedOrPending,
 * addPendingTrackingJob, cancelPendingTrackingJob and addTrackedEventId calls; only the view path
 * uses them, while click and list-view events are sent straight away.
 */
@StabilityInferred(parameters = 0)
class MobilitySearchResultTracking(
    private val pulseTrackerHelper: PulseTrackerHelper,
    internal val nmpLogWrapper: NmpLogWrapper,
    private val appsFlyerHelper: AppsFlyerHelper,
    private val loginState: LoginState
) : DelayedTrackingCoordinator() {

    /**
     * Holds only the set from the most recent onItemsVisible call, since each call replaces it;
     * delayed jobs read it after their wait to decide whether their ad is still shown.
     */
    internal val _visibleItemsDataHolder = MutableStateFlow<Set<MobilitySearchResultTrackingType>>(emptySet())

    /**
     * Triggers tracking logic when items (ads) become visible.
     * Awaits 1 second before proceeding with the actual tracking operations,
     * and only tracks items that are still visible after that delay.
     */
    fun onItemsVisible(
        visibleItems: Set<MobilitySearchResultTrackingType>,
        searchResults: SearchResults?
    ) {
        trackingScope.launch {
            // The set is stored before any job is started, so jobs left from earlier calls compare
            // against this newer set when their delay ends.
            _visibleItemsDataHolder.value = visibleItems
            // Only items whose cell is a promoted MobilityCell get view tracking; all others are
            // dropped here.
            val commercialsAnsPromotedAds = visibleItems.mapVisibleCommercialAndPromotedAds()

            commercialsAnsPromotedAds.forEach { adTrackingData ->
                val adId = adTrackingData.adId

                // This rank feeds only the log lines; createPulseViewEvent looks it up again. The
                // when has no else branch, so a new subtype of MobilitySearchResultTrackingType
                // will not compile until it gets a branch here.
                val objectRank = when (adTrackingData) {
                    is MobilitySearchResultTrackingType.SearchQuest -> searchResults?.getObjectRank(
                        adTrackingData.adId.toLong()
                    )

                }
                nmpLogWrapper.d("MobilitySearchTracking", "onItemsVisible: $adId at rank $objectRank")

                // Ads that isTrackedOrPending reports are skipped, so repeated scroll callbacks do
                // not start a second job for them.
                if (!isTrackedOrPending(adId)) {
                    val job = launch {
                        delay(1000)
                        // Example: ad 42 is visible in a call at 0 ms, and a call at 500 ms passes
                        // a set without it; at 1000 ms this check finds no 42 in the stored set
                        // and the view is skipped.
                        val isStillVisible = _visibleItemsDataHolder.value.mapVisibleCommercialAndPromotedAds().any { it.adId == adId }
                        if (!isStillVisible) {
                            nmpLogWrapper.d("MobilitySearchTracking", "Item $adId was not visible after delay, skipping tracking.")
                        } else {
                            nmpLogWrapper.d("MobilitySearchTracking", "Track item: $adId at rank $objectRank")
                            // Both calls use the searchResults captured when onItemsVisible was
                            // called, not any results that arrive during the delay.
                            trackRemoteViewEvent(adTrackingData)
                            createPulseViewEvent(adTrackingData, searchResults)
                        }
                        // This runs on both branches as the job's last step, so the ad leaves the
                        // pending jobs whether or not it was sent; a skipped ad can get a new job
                        // on a later call.
                        cancelPendingTrackingJob(adId)
                    }
                    // The job is registered only after launch returns, while its body is still
                    // waiting in delay.
                    addPendingTrackingJob(adId, job)
                } else {
                    nmpLogWrapper.d("MobilitySearchTracking", "Item $adId is already tracked or pending, skipping.")
                }
            }
        }
    }

    /**
     * A cell that is not a MobilityCell, or whose isPromoted is null, counts as not promoted.
     */
    internal fun Set<MobilitySearchResultTrackingType>.mapVisibleCommercialAndPromotedAds(): List<MobilitySearchResultTrackingType> {
        return filter { visibleItem ->
            when (visibleItem) {
                is MobilitySearchResultTrackingType.SearchQuest -> (visibleItem.searchQuestCell as? MobilityCell)?.isPromoted == true
            }
        }
    }

    /**
     * The only work is passing the ad id to addTrackedEventId, which happens before
     * createPulseViewEvent, so the id is recorded even if building the Pulse event fails.
     */
    internal suspend fun trackRemoteViewEvent(
        adTrackingType: MobilitySearchResultTrackingType,
    ) {
        when (adTrackingType) {
            is MobilitySearchResultTrackingType.SearchQuest -> {
                addTrackedEventId(adTrackingType.adId)
            }

        }
    }


    internal fun createPulseViewEvent(
        trackingType: MobilitySearchResultTrackingType,
        searchResults: SearchResults?
    ) {

        // A null searchResults passes a null search key to the vertical lookup.
        val (vertical, subVertical) = PulseVerticalHelper.verticalFromSearchKey(
            searchResults?.searchKey
        )

        val pulseEvent = PulseEvent.viewObject(
            intent = PulseIntent.Open,
            title = "Search result viewed",
            eventObject = createPulseEventObject(
                objectRank = getObjectRank(trackingType, searchResults),
                trackingObject = searchResults?.metadata?.tracking?.obj,
                campaignTrackingProperties = getCampaignTrackingProperties(trackingType, searchResults),
                trackingType = trackingType
            )
        ).withVertical(
            vertical = vertical,
            verticalDetail = subVertical
        )

        pulseTrackerHelper.track(pulseEvent)
    }

    fun trackClickEvent(
        trackingType: MobilitySearchResultTrackingType,
        searchResults: SearchResults?
    ) {
        val (vertical, subVertical) = PulseVerticalHelper.verticalFromSearchKey(searchResults?.searchKey)
        val category = getCategoryFromSearchKey(searchResults?.searchKey)

        // Unlike the view event, the click also names the listing as its target, so the ad id
        // appears as both object id and target id, next to the ad name and the category from the
        // search key.
        val pulseEvent = PulseEvent.clickObject(
            intent = PulseIntent.Open,
            title = "Search result clicked",
            eventObject = createPulseEventObject(
                objectRank = getObjectRank(trackingType, searchResults),
                trackingObject = searchResults?.metadata?.tracking?.obj,
                campaignTrackingProperties = getCampaignTrackingProperties(trackingType, searchResults),
                trackingType = trackingType
            )
        ).withTarget(
            targetId = trackingType.adId,
            targetType = "ClassifiedAd",
            targetName = trackingType.adName,
            categories = mapOf<String, Any>(
                "contentId" to trackingType.adId,
                "category" to category
            )
        ).withVertical(
            vertical = vertical,
            verticalDetail = subVertical
        )
        pulseTrackerHelper.track(pulseEvent)
    }

    fun trackHighlightInfoClickEvent(
        trackingType: MobilitySearchResultTrackingType,
        searchResults: SearchResults?
    ) {
        val (vertical, subVertical) = PulseVerticalHelper.verticalFromSearchKey(searchResults?.searchKey)

        // The event object here is the info UI element, not the listing, so no target is set; the
        // listing's rank, campaign data and highlights still go into its data.
        val pulseEvent = PulseEvent.clickObject(
            intent = PulseIntent.Open,
            title = "Highlight Info",
            eventObject = PulseEvent.EventObject(
                id = "MS_ev11",
                type = "UIElement",
                name = "Show Highlight Info Modal",
                data = createItemObjectProperties(
                    objectRank = getObjectRank(trackingType, searchResults),
                    trackingObject = searchResults?.metadata?.tracking?.obj,
                    campaignTrackingProperties = getCampaignTrackingProperties(trackingType, searchResults),
                    highlights = trackingType.highlights
                ).toMap(),
            )
        ).withVertical(
            vertical = vertical,
            verticalDetail = subVertical
        )
        pulseTrackerHelper.track(pulseEvent)
    }

    /**
     * Shared by view and click events, it makes the ad id the object id and fills the data from
     * createItemObjectProperties.
     */
    private fun createPulseEventObject(
        objectRank: Int?,
        trackingObject: TrackingObject?,
        campaignTrackingProperties: CampaignTrackingProperties,
        trackingType: MobilitySearchResultTrackingType,
    ) = PulseEvent.EventObject(
        id = trackingType.adId,
        type = "ListingItem",
        name = "Search result",
        data = createItemObjectProperties(
            objectRank = objectRank,
            trackingObject = trackingObject,
            campaignTrackingProperties = campaignTrackingProperties,
            highlights = trackingType.highlights
        ).toMap(),
    )

    /**
     * Later puts overwrite earlier keys, and name is removed last. Example: a tracking object with
     * keys id, type, name and x, rank 3 and no promotions gives x, rank 3, isTopPremiumPosition
     * false and paidPromotionTypes.
     */
    private fun createItemObjectProperties(
        objectRank: Int?,
        trackingObject: TrackingObject?,
        campaignTrackingProperties: CampaignTrackingProperties,
        highlights: List<Highlight>?
    ) : Map<String, Any> {
        // id and type are dropped because the Pulse event object sets its own id and type.
        val trackingObjectJson = trackingObject?.let { createJsonObjectFromAny(it) }

        trackingObjectJson?.remove("id")
        trackingObjectJson?.remove("type")

        val commonProperties = mutableMapOf<String, Any>()

        trackingObjectJson?.keySet()?.forEach { key ->
            commonProperties[key] = trackingObjectJson.get(key)
        }

        // rank is left out when SearchResults has no rank for the ad or is null.
        objectRank?.let { commonProperties.put("rank", objectRank) }
        // Always present; getCampaignTrackingProperties falls back to false when there are no
        // results.
        commonProperties.put("isTopPremiumPosition",  campaignTrackingProperties.isTopPremiumPosition)


        // Campaign keys are merged after rank, so a campaign key with the same name replaces the
        // value set above.
        campaignTrackingProperties.paidPromotions?.let { paidPromotions ->
            commonProperties.putAll(paidPromotions)
        }

        // Adding highlights optionally if they exist
        highlights?.takeIf { it.isNotEmpty() }?.let { highlights ->
            val highlightsList = highlights.map { highlight ->
                mapOf(
                    "name" to highlight.text,
                    "category" to highlight.category.name
                )
            }
            // Each highlight becomes a map of its text and category name, stored as one JSON
            // element; an empty or null list adds no key.
            commonProperties.put(
                "highlights",
                createJsonElementFromAny(highlightsList)
            )
        }

        // Ensure name property is not present
        commonProperties.remove("name")

        return commonProperties
    }

    private fun getObjectRank(
        trackingType: MobilitySearchResultTrackingType,
        searchResults: SearchResults?
    ): Int? {
        return when (trackingType) {
            is MobilitySearchResultTrackingType.SearchQuest -> {
                searchResults?.getObjectRank(
                    trackingType.adId.toLong()
                )
            }
        }
    }

    private fun getCampaignTrackingProperties(
        trackingType: MobilitySearchResultTrackingType,
        searchResults: SearchResults?
    ): CampaignTrackingProperties {

        // Like getObjectRank, this when lists only SearchQuest, so a new subtype needs its own
        // branch.
        return when (trackingType) {
            is MobilitySearchResultTrackingType.SearchQuest -> {
                val paidPromotionTypes = searchResults?.getPaidPromotionTypes(trackingType.adId.toLong())

                val commonAdProperties = mapOf(
                    "paidPromotionTypes" to createJsonElementFromAny(paidPromotionTypes)
                )

                // Missing campaign tracking becomes an empty map, and each value is turned into a
                // JSON element before merging.
                val pulseCampaignTracking = searchResults?.getCampaignTracking(
                    trackingType.adId.toLong()
                ).orEmpty().mapValues {
                    createJsonElementFromAny(it.value)
                }

                // Map plus lets pulseCampaignTracking win, so its own paidPromotionTypes key would
                // replace the one built above.
                CampaignTrackingProperties(
                    isTopPremiumPosition = searchResults?.isTopPremiumPosition(
                        trackingType.adId.toLong()
                    ) ?: false,
                    paidPromotions = commonAdProperties + pulseCampaignTracking
                )
            }
        }
    }

    /**
     * Sent straight to AppsFlyer, with no delay and no visibility check.
     */
    fun trackListView(searchResults: SearchResults?, params: Map<String, List<String>>) {
        val category = getCategoryFromSearchKey(searchResults?.searchKey)
        // Names and values are flattened on their own, so which value belongs to which filter is
        // lost. Example: make to a and b, plus year to x, gives names make,year and values a,b,x;
        // empty params give empty strings.
        val selectionFilterName: String = params.keys.joinToString(separator = ",")
        val selectionFilterValue: String = params.values.flatten().joinToString(separator = ",")

        val map = hashMapOf<String, Any>(
            "af_content_type" to category,
            "cust_loggedIn" to loginState.isLoggedIn,
            "cust_vertical" to "Mobility",
            "cust_category" to category,
            "cust_selectionFilter_name" to (selectionFilterName),
            "cust_selectionFilter_value" to (selectionFilterValue)
        )
        appsFlyerHelper.logEvent("af_list_view", map)
    }
}
