/*
 * Holds one search document decoded from JSON with kotlinx.serialization, mapping the snake_case
 * JSON keys onto Kotlin properties through SerialName. Only mainSearchKey and adId have no
 * default, so decoding throws if either key is absent. Any other missing key falls back to null or
 * an empty list, so callers must handle absent values.
 */
package com.oblera.nmp.realestateclient

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each element of viewing_times is decoded to an Instant through InstantIsoSerializer instead of
 * the default serializer. In contrast, timestamp stays a raw Long with no conversion.
 */
@Serializable
data class DocDto(
    val type: String? = null,
    val id: String? = null,
    @SerialName("main_search_key") val mainSearchKey: SearchKey,
    val heading: String? = null,
    val location: String? = null,
    val image: ImageDto? = null,
    val flags: List<String> = emptyList(),
    val styling: List<String> = emptyList(),
    val timestamp: Long? = null,
    @SerialName("canonical_url") val canonicalUrl: String? = null,
    val extras: List<String> = emptyList(),
    val logo: LogoDto? = null,
    @SerialName("price_suggestion") val priceSuggestion: PriceDto? = null,
    @SerialName("price_total") val priceTotal: PriceDto? = null,
    @SerialName("price_shared_cost") val priceSharedCost: PriceDto? = null,
    @SerialName("area_range") val areaRange: AreaRangeDto? = null,
    @SerialName("area_plot") val areaPlot: AreaPlotDto? = null,
    @SerialName("organisation_name") val organisationName: String? = null,
    @SerialName("local_area_name") val localAreaName: String? = null,
    @SerialName("number_of_bedrooms") val numberOfBedrooms: Int? = null,
    @SerialName("owner_type_description") val ownerTypeDescription: String? = null,
    @SerialName("property_type_description") val propertyTypeDescription: String? = null,
    @SerialName("viewing_times") val viewingTimes: List<@Serializable(with = InstantIsoSerializer::class) Instant> = emptyList(),
    val coordinates: CoordinatesDto? = null,
    @SerialName("ad_type") val adType: Int? = null,
    @SerialName("image_urls") val imageUrls: List<String> = emptyList(),
    @SerialName("ad_id") val adId: Long
)
