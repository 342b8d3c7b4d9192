/*
 * Jackson data classes for one recommendations response, each read with unknown JSON fields
 * ignored. The batch's items go through ResilientRecommendationItemsDeserializer, and each item's
 * subclass is chosen by its "type" property, matched against the name constants registered in
 * @JsonSubTypes. CMS items keep their image and overlay in nested DTOs, which are read by their
 * own deserializers rather than the default one.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/**
 * One batch of recommendations: its items, the section header and the queries that fetch the next
 * batches.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RecommendationsResultDto(
    @JsonProperty("header") val header: String? = null,
    @JsonProperty("items")
    @JsonDeserialize(using = ResilientRecommendationItemsDeserializer::class)
    val items: List<RecommendationItemDto>? = null,
    @JsonProperty("fetchMore") val fetchMoreUrls: List<String>? = null,
)

/** One item of a batch; the "type" field picks the subtype, and an unknown type fails only that item. */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes(
    JsonSubTypes.Type(value = RecommendationItemAdDto::class, name = ITEM_AD_RECOS_API_V0_NAME),
    JsonSubTypes.Type(value = RecommendationItemCmsDto::class, name = ITEM_CMS_RECOS_API_V0_NAME),
    JsonSubTypes.Type(value = RecommendationItemCrossbrandDto::class, name = ITEM_CROSSBRAND_RECOS_API_V0_NAME),
    JsonSubTypes.Type(value = RecommendationItemNativeDto::class, name = ITEM_NATIVE_RECOS_API_V0_NAME),
)
/**
 * It declares no members, so an item's fields can be reached only after checking which concrete
 * subclass it is.
 */
abstract class RecommendationItemDto

/**
 * Matched exactly against an item's "type" value to pick RecommendationItemCmsDto; changing it
 * changes which JSON items become CMS items.
 */
internal const val ITEM_CMS_RECOS_API_V0_NAME = "CMS"

/**
 * Every field is nullable with a null default, so an item missing any of them still deserializes;
 * the JSON "overlay" key fills badge.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal data class RecommendationItemCmsDto(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("image")
    @JsonDeserialize(using = SafeImageDeserializer::class)
    val image: RecommendationsImageDto? = null,
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("overlay")
    @JsonDeserialize(using = SafeBadgeDeserializer::class)
    val badge: RecommendationsBadgeDto? = null,
    @JsonProperty("style") val style: String? = null,
    @JsonProperty("tracking") val tracking: RecommendationsTrackingDto? = null,
) : RecommendationItemDto()

/** type "logo" shows the picture whole; any other type is a photo. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RecommendationsImageDto(
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("description") val description: String? = null,
)

/**
 * All three fields are optional strings; the badge's style and icon are kept as given, with no
 * mapping at this level.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RecommendationsBadgeDto(
    @JsonProperty("label") val label: String? = null,
    @JsonProperty("style") val style: String? = null,
    @JsonProperty("icon") val icon: String? = null,
)
