package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One page of recommendations. fetchMoreUrls are relative URLs of the next pages, in order.
 */
data class DiscoveryResult(
    @JsonProperty("items")
    val items: List<DiscoveryItem> = emptyList(),
    @JsonProperty("fetchMore")
    val fetchMoreUrls: List<String> = emptyList(),
    @JsonProperty("isPersonal")
    val isPersonal: Boolean? = null,
    @JsonProperty("hasConsent")
    val hasConsent: Boolean? = null,
    @JsonProperty("trackingContext")
    val trackingContext: Map<String, Any>? = null,
    /** The number of results the source holds, which can exceed the items of this page. */
    @JsonProperty("size")
    val size: Int = 0,
) : Serializable

/** A job recommendations page; its tracking context is typed. */
data class JobLiveRecommendationsResult(
    @JsonProperty("items")
    val items: List<DiscoveryItem> = emptyList(),
    @JsonProperty("fetchMore")
    val fetchMore: List<String> = emptyList(),
    @JsonProperty("isPersonal")
    val isPersonal: Boolean? = null,
    @JsonProperty("hasConsent")
    val hasConsent: Boolean? = null,
    @JsonProperty("trackingContext")
    val trackingContext: TrackingContext? = null,
) : Serializable

data class TrackingContext(
    @JsonProperty("pos")
    val pos: String? = null,
    @JsonProperty("recommendationType")
    val recommendationType: String? = null,
) : Serializable

fun TrackingContext.toMap(): Map<String, Any> =
    listOfNotNull(pos?.let { "pos" to it }, recommendationType?.let { "recommendationType" to it }).toMap()

/** What a DiscoverView hands its caller once a load ends. */
sealed class DiscoveryResponse

data class DiscoverySuccess(val result: DiscoveryResult) : DiscoveryResponse()

data class DiscoveryError(val error: Throwable) : DiscoveryResponse()

/** Where recommendations are shown. */
enum class RecommendationPlacement {
    FRONT_PAGE,
    OBJECT_PAGE,
}
