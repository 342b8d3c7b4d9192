/*
 * Holds one development-project unit ad in the RealEstateAdDto hierarchy; only adType is required,
 * and every other field defaults to null, an empty list or false, so JSON lacking those keys still
 * decodes.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization uses the class-level SerialName as this subtype's polymorphic type name,
 * while adType is read from the adViewType key.
 */
@Serializable
@SerialName("realestate-development-project-unit")
data class RealEstateDevelopmentProjectUnitAdDto(
    // Root
    @SerialName("adViewType") override val adType: String,
    override val title: String? = null,
    // real estate generic fields
    val advertiserRef: String? = null,
    val bedrooms: Int? = null,
    val cadastres: List<CadastreDto> = emptyList(),
    val description: String? = null,
    val disposed: Boolean = false,
    val externalAdId: String? = null,
    val facilities: List<String> = emptyList(),
    val floor: Int? = null,
    val images: List<ImageDto> = emptyList(),
    val location: LocationDto? = null,
    val moreInfoLinks: List<MoreInfoLinkDto> = emptyList(),
    val price: ExtendedPriceDto? = null,
    val projectId: Int? = null,
    val propertyType: List<String> = emptyList(),
    val rooms: Int? = null,
    val sharedCost: SharedCostDto? = null,
    val size: ExtendedSizeDto? = null,
    val videoUrl: String? = null,
) : RealEstateAdDto()
