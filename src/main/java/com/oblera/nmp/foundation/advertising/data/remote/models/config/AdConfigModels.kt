package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** A key-value pair sent with an ad request so the ad server can target it. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GamTargeting(
    @JsonProperty("key") val key: String,
    @JsonProperty("value") val value: List<String>? = null,
)

/** The ad server's page-wide settings: its network and the targeting for every slot on the page. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GamConfig(
    @JsonProperty("networkId") val networkId: String? = null,
    @JsonProperty("targeting") val targeting: List<GamTargeting>? = null,
    @JsonProperty("contentUrl") val contentUrl: String? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class AdServerConfig(
    @JsonProperty("gam") val gam: GamConfig? = null,
)

enum class MediaKind { DISPLAY, NATIVE, VIDEO }

/** One creative format a slot accepts; native ads have no fixed size. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MediaType(
    @JsonProperty("width") val width: Int? = null,
    @JsonProperty("height") val height: Int? = null,
    @JsonProperty("kind") val kind: MediaKind = MediaKind.DISPLAY,
)

fun List<MediaType>.hasNative(): Boolean = any { it.kind == MediaKind.NATIVE }

@JsonIgnoreProperties(ignoreUnknown = true)
data class GamPlacementConfig(
    @JsonProperty("adUnitPath") val adUnitPath: String? = null,
    @JsonProperty("mediaTypes") val mediaTypes: List<MediaType>? = null,
) {
    /** The fixed sizes this slot accepts, as (width, height). */
    fun displaySizes(): List<Pair<Int, Int>> = mediaTypes.orEmpty()
        .filter { it.kind == MediaKind.DISPLAY && it.width != null && it.height != null }
        .map { it.width!! to it.height!! }
}

/** Which ad server fills a slot. */
sealed interface PlacementAdServerConfig {
    data class Gam(val gam: GamPlacementConfig) : PlacementAdServerConfig
}

/** Where in a list intermingled banners go: the first at [start], then one every [interval] items. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Intermingle(
    @JsonProperty("start") val start: Int,
    @JsonProperty("interval") val interval: Int,
)

data class PlacementConfig(
    val adServer: PlacementAdServerConfig?,
    val intermingle: Intermingle? = null,
    val slotName: String? = null,
    val placementId: String? = null,
)

enum class BrandType { FINN, TORI }
enum class PageType { FRONT, RESULT, OBJECT }
enum class VerticalType { RECOMMERCE, MOBILITY, REALESTATE, JOB }
enum class DeviceType { ANDROID }

/** What the ad config service is asked: which page, for whom and with which consents. */
data class ConfigRequest(
    val brand: BrandType,
    val pageType: PageType,
    val vertical: VerticalType? = null,
    val device: DeviceType = DeviceType.ANDROID,
    val searchId: String? = null,
    val filters: Map<String, List<String>> = emptyMap(),
    val hasPpids: Boolean = false,
    val hasAdwordsConsent: Boolean = false,
)

/** One slot of the ad config response. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PlacementResponse(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("slotName") val slotName: String? = null,
    @JsonProperty("adUnitPath") val adUnitPath: String? = null,
    @JsonProperty("mediaTypes") val mediaTypes: List<MediaType>? = null,
    @JsonProperty("intermingle") val intermingle: Intermingle? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class GetConfigResponse(
    @JsonProperty("verticalLevel1") val verticalLevel1: String? = null,
    @JsonProperty("adServer") val adServer: AdServerConfig? = null,
    @JsonProperty("placements") val placements: List<PlacementResponse>? = null,
)

/** The config service had nothing for this page. */
class NoContentException : Exception("No advertising config")
