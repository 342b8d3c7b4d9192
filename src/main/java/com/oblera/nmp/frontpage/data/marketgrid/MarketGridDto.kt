/*
 * Jackson models for the market grid: a variant string and a list of markets. The list is read
 * through ResilientMarketGridListDeserializer and each MarketDto through MarketDtoDeserializer, so
 * MarketDto carries no field annotations. The part classes below ignore unknown properties and
 * mostly default to null or to empty values, so a partial object still maps.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/** The body of `public/v6/categories` and `public/v7/categories`. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MarketGridDto(
    @JsonProperty("variant") val variant: String? = null,
    @JsonProperty("markets")
    @JsonDeserialize(using = ResilientMarketGridListDeserializer::class)
    val markets: List<MarketDto>? = null,
)

/**
 * Built by MarketDtoDeserializer, not by annotations; every field is nullable, so readers must
 * handle a market without id, label, icon or destination.
 */
@JsonDeserialize(using = MarketDtoDeserializer::class)
data class MarketDto(
    val icon: MarketIconDto?,
    val id: String?,
    val label: String?,
    val isExternal: Boolean?,
    val destinations: MarketDestinationDto?,
    val tracking: MarketTrackingDto?,
)

/** type is "embedded" (a Warp icon by name), "external_icon" or "external_logo". */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MarketIconDto(
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("warp_icon_name") val warpIconName: String = "",
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("dark_url") val darkUrl: String? = null,
    @JsonProperty("bright_url") val brightUrl: String? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("attributes") val attributes: List<String> = emptyList(),
)

/**
 * priority is a list of plain strings, left unchecked here; three backendString values of
 * MarketDestinationPrioritiesDto equal the JSON names of the fields url, path and nav_path.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MarketDestinationDto(
    @JsonProperty("priority") val priority: List<String>? = null,
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("path") val path: String? = null,
    @JsonProperty("nav_path") val navPath: String? = null,
    @JsonProperty("search_target") val searchTarget: MarketSearchTargetDto? = null,
)

/**
 * backendString is the text on the wire and differs from the entry name for NATIVE_NAV and SEARCH,
 * so matching must compare backendString, not name.
 */
enum class MarketDestinationPrioritiesDto(val backendString: String) {
    URL("url"),
    PATH("path"),
    NATIVE_NAV("nav_path"),
    SEARCH("search"),
}

/**
 * search_key has no default and is non-null, so a search_target without it cannot be built and
 * fails the mapping of the destination that holds it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MarketSearchTargetDto(
    @JsonProperty("search_key") val searchKey: String,
    @JsonProperty("search_parameters") val searchParameters: List<MarketSearchParameterDto> = emptyList(),
)

/**
 * key likewise has no default, while values falls back to an empty list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MarketSearchParameterDto(
    @JsonProperty("key") val searchParamKey: String,
    @JsonProperty("values") val searchParamValues: List<String> = emptyList(),
)

/**
 * Every part of the tracking is optional and defaults to null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MarketTrackingDto(
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("object") val trackingObject: MarketTrackingObjectDto? = null,
    @JsonProperty("target") val trackingTarget: MarketTrackingTargetDto? = null,
    @JsonProperty("vertical") val trackingVertical: MarketTrackingVerticalDto? = null,
)

/**
 * position defaults to an empty string rather than null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MarketTrackingObjectDto(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("element_type") val elementType: String? = null,
    @JsonProperty("position") val position: String = "",
)

/**
 * All fields stay as text, referral_commission included; nothing here parses them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MarketTrackingTargetDto(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("provider") val provider: String? = null,
    @JsonProperty("referral_commission") val referralCommission: String? = null,
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("category") val category: String? = null,
)

/**
 * Both fields are optional text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MarketTrackingVerticalDto(
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("type") val type: String? = null,
)
