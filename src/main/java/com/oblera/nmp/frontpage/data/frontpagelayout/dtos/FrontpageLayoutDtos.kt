/*
 * Jackson models for the remote front-page layout. Each component's "type" property picks one of
 * the subclasses registered on FrontpageComponentDto, and since those subclasses add no fields,
 * the class alone tells the converter which component to build. The components list and the style
 * and api_config fields are read through the custom deserializers named on them, and every
 * annotated class ignores properties it does not declare.
 */
package com.oblera.nmp.frontpage.data.frontpagelayout.dtos

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/** A remote front-page layout: its id and its components in order. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FrontpageLayoutConfigDto(
    @JsonProperty("config_id") val configId: String? = null,
    @JsonProperty("components")
    @JsonDeserialize(using = ResilientFrontpageComponentsDeserializer::class)
    val components: List<FrontpageComponentDto>? = null,
)

/** One component of a remote layout; the "type" field picks the subtype. */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes(
    JsonSubTypes.Type(value = SearchBarDto::class, name = "SEARCH_BAR"),
    JsonSubTypes.Type(value = BroadcastDto::class, name = "BROADCAST"),
    JsonSubTypes.Type(value = MarketGridComponentDto::class, name = "MARKET_GRID"),
    JsonSubTypes.Type(value = ContentCardComponentDto::class, name = "CONTENT_CARD"),
    JsonSubTypes.Type(value = SavedSearchesComponentDto::class, name = "SAVED_SEARCHES"),
    JsonSubTypes.Type(value = OrchestratedContentsDto::class, name = "ORCHESTRATED_CONTENTS"),
    JsonSubTypes.Type(value = TjmDto::class, name = "TRANSACTION_JOURNEY_MOBILITY"),
    JsonSubTypes.Type(value = TjtDto::class, name = "TRANSACTION_JOURNEY_RECOMMERCE"),
)
/**
 * Fields are mutable with null defaults and set after the bodyless subclass is created, so any of
 * them may be null when the converter reads it.
 */
abstract class FrontpageComponentDto {
    /**
     * Used as the component's id in the domain model, where it may arrive as null.
     */
    @JsonProperty("id") var id: String? = null

    /**
     * Read through SafeStyleDeserializer rather than mapped directly.
     */
    @JsonProperty("style")
    @JsonDeserialize(using = SafeStyleDeserializer::class)
    var style: FrontpageComponentStyleDto? = null

    /**
     * A missing value is treated as false by the converter.
     */
    @JsonProperty("retryable") var retryable: Boolean? = null

    /**
     * Read through SafeApiConfigDeserializer; only market grid and orchestrated contents use the
     * converted result.
     */
    @JsonProperty("api_config")
    @JsonDeserialize(using = SafeApiConfigDeserializer::class)
    var apiConfig: FrontpageComponentApiConfigDto? = null
}

/**
 * Carries no data of its own; the class is matched in FrontpageComponentConverter's when to build
 * the search bar.
 */
class SearchBarDto : FrontpageComponentDto()
/**
 * Matched by class in FrontpageComponentConverter to build a Broadcast.
 */
class BroadcastDto : FrontpageComponentDto()
/**
 * Matched by class to build a MarketGrid, one of the two kinds that take the API config.
 */
class MarketGridComponentDto : FrontpageComponentDto()
/**
 * Matched by class to build a ContentCard.
 */
class ContentCardComponentDto : FrontpageComponentDto()
/**
 * Matched by class to build SavedSearches.
 */
class SavedSearchesComponentDto : FrontpageComponentDto()
/**
 * Matched by class to build OrchestratedContents, the other kind that takes the API config.
 */
class OrchestratedContentsDto : FrontpageComponentDto()

/**
 * position is compared to the style names ignoring case; a value naming no style gives no style.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FrontpageComponentStyleDto(
    @JsonProperty("position") val position: String? = null,
)

/**
 * Every field is optional here, but the converter drops the config when path or resolver_key is
 * blank and reads method as text matched to HttpMethod.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FrontpageComponentApiConfigDto(
    @JsonProperty("method") val method: String? = null,
    @JsonProperty("resolver_key") val resolverKey: String? = null,
    @JsonProperty("path") val path: String? = null,
    @JsonProperty("query_params") val queryParams: String? = null,
)
