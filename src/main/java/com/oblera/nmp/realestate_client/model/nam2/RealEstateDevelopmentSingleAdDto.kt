/*
 * Holds one real estate development listing as a kotlinx.serialization data class that extends
 * RealEstateAdDto. Most fields are nullable with a null default, lists default to empty and
 * disposed defaults to false, so JSON that leaves a key out still decodes.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level serial name "realestate-development-single" identifies this subtype in
 * polymorphic JSON. The adType property is read from and written to the "adViewType" key, and
 * adType is the only field without a default.
 */
@Serializable
@SerialName("realestate-development-single")
data class RealEstateDevelopmentSingleAdDto(
    @SerialName("adViewType")
    override val adType: String,
    override val title: String? = null,
    val advertiserRef: String? = null,
    val bedrooms: Int? = null,
    val cadastres: List<CadastreDto> = emptyList(),
    val description: String? = null,
    val disposed: Boolean = false,
    val energyLabel: EnergyLabelDto? = null,
    val externalAdId: String? = null,
    val facilities: List<String> = emptyList(),
    val floor: Int? = null,
    val images: List<ImageDto> = emptyList(),
    val location: LocationDto? = null,
    val moreInfoLinks: List<MoreInfoLinkDto> = emptyList(),
    val numberOfFloors: Int? = null,
    val orderUrl: String? = null,
    val outdoorAreaSize: String? = null,
    val ownershipType: String? = null,
    val phases: PhasesDto? = null,
    val price: ExtendedPriceDto? = null,
    val projectName: String? = null,
    val projectUrl: String? = null,
    val propertyType: List<String> = emptyList(),
    val rooms: Int? = null,
    val sharedCost: SharedCostDto? = null,
    val size: ExtendedSizeDto? = null,
    val sunConditions: String? = null,
    val videoUrl: String? = null,
    val virtualViewingUrl: String? = null
) : RealEstateAdDto()
