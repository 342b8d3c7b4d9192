package no.fenrivex.recommendationsapi.view

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryResponse
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.recommendationsapi.model.RecommendationPlacement

/**
 * getListviewState may return null, but restoreListviewState takes a non-null state, so callers
 * skip restoring when nothing was saved. Only loadRecommendationsForAd lets callers set rows, with
 * a default of 48 as in DiscoverRepository, while loadRecommendations takes chunkSize instead.
 * Results reach callers through the onResponse or onMoreData callbacks, not through return values.
 */
interface DiscoverView {
    /**
     * Set the number of columns for the RecyclerView
     */
    fun setColumnCount(columns: Int)

    /**
     * Load recommendations for the endpoint [endpointName]
     *
     * @param endpointName endpoint name.
     * @param pos Used to determine the page position. Ex: `mod:frontpage:2`
     * @param chunkSize How many recommendations should be in one http request
     * @param recommendationPlacement The placement of where the recommendations which shall be loaded.
     */
    fun loadRecommendations(
        endpointName: EndpointName,
        pos: String,
        chunkSize: Int,
        recommendationPlacement: RecommendationPlacement? = null,
        trackingVertical: String? = null,
        onResponse: (response: DiscoveryResponse) -> Unit
    )

    /**
     * Load related ads for the ad with id [adId]
     *
     * @param endpointName endpoint name.
     * @param adId id of the sourceAd.
     * @param pos Used to determine the page position. Ex: `mod:frontpage:2`
     * @param recommendationPlacement The placement of where the recommendations which shall be loaded.
     * @param rows How many recommendations to fetch
     */
    fun loadRecommendationsForAd(
        endpointName: EndpointName,
        adId: Long,
        pos: String,
        recommendationPlacement: RecommendationPlacement? = null,
        trackingVertical: String? = null,
        rows: Int = 48,
        onResponse: (response: DiscoveryResponse) -> Unit
    )

    /**
     * Set the recommendations metadata.
     */
    fun setRecommendationsMetadata(
        placement: RecommendationPlacement,
        vertical: String,
        adType: String? = null
    )

    /**
     * Listview state can be used for navigation
     */
    fun getListviewState(): Parcelable?

    /**
     * Listview state can be used for navigation
     */
    fun restoreListviewState(state: Parcelable)

    /** Set loaded results directly from a previous response **/
    fun setPreloadedResults(discoveryResult: DiscoveryResult, onMoreData: (response: DiscoveryResponse) -> Unit)

    /**
     * Used to get a reference to the RecyclerView directly.
     */
    fun toRecyclerView(): RecyclerView

    /**
     * Used to provide external advertising placements for this discover view.
     */
    fun setAdvertisingPlacements(advertisingPlacements: List<AdvertisingData>?)
}
