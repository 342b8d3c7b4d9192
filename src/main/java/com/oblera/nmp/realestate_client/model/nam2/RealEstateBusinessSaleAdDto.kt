/*
 * Holds one business-property sale ad as a kotlinx.serialization data class extending
 * RealEstateAdDto, with nested DTOs for price, size, location, media, contacts and viewings.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name realestate-business-sale identifies this subtype when a RealEstateAdDto is
 * serialized polymorphically. The JSON key adViewType fills adType, and adType is the only
 * property without a default. Every other property has a default, so a missing key decodes to null
 * or an empty list instead of failing. Under the library's default settings, values equal to their
 * defaults are also left out when encoding.
 */
@Serializable
@SerialName("realestate-business-sale")
data class RealEstateBusinessSaleAdDto(
    @SerialName("adViewType")
    override val adType: String,
    override val title: String? = null,
    val access: String? = null,
    val acquisition: AcquisitionDto? = null,
    val advertiserRef: String? = null,
    val anonymous: Boolean? = null,
    val areaRange: AreaRangeDto? = null,
    val cadastres: List<CadastreDto> = emptyList(),
    val condition: String? = null,
    val constructionYear: Int? = null,
    val contact: List<ContactDto> = emptyList(),
    val content: String? = null,
    val description: String? = null,
    val disposed: Boolean? = null,
    val documents: List<DocumentDto> = emptyList(),
    val energyLabel: EnergyLabelDto? = null,
    val externalAdid: String? = null,
    val facilities: List<String> = emptyList(),
    val floor: Int? = null,
    val floorplans: List<FloorPlanDto> = emptyList(),
    val generalText: List<GeneralTextDto> = emptyList(),
    val images: List<ImageDto> = emptyList(),
    val location: LocationDto? = null,
    val moreInfoLinks: List<MoreInfoLinkDto> = emptyList(),
    val numberOfFloors: Int? = null,
    val officeSpaces: Int? = null,
    val ownershipType: String? = null,
    val parkingSpots: Int? = null,
    val plot: PlotDto? = null,
    val preemption: String? = null,
    val price: ExtendedPriceDto? = null,
    val propertyType: List<String> = emptyList(),
    val regulations: String? = null,
    val renovatedYear: Int? = null,
    val rentalIncome: Double? = null,
    val rooms: Int? = null,
    val sharedCost: SharedCostDto? = null,
    val situation: String? = null,
    val size: ExtendedSizeDto? = null,
    val videoUrl: String? = null,
    val viewing: List<ViewingNoteDto> = emptyList(),
    val viewings: List<ViewingDto> = emptyList(),
    val virtualViewingUrl: String? = null
) : RealEstateAdDto()
