/*
 * Holds the decoded data of one sale ad for real estate abroad and extends RealEstateAdDto,
 * overriding its adType and title. Nested details such as price, location, images and viewings are
 * carried in their own DTO types.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "realestate-abroad-sale" identifies this subclass when kotlinx.serialization
 * handles it polymorphically. adType is read from the JSON key "adViewType". adType has no
 * default, so input without that key fails to decode. Every other property has a default, so a
 * missing key yields null, or an empty list for collections.
 */
@Serializable
@SerialName("realestate-abroad-sale")
data class RealEstateAbroadSaleAdDto(
    @SerialName("adViewType")
    override val adType: String,
    override val title: String? = null,
    val access: String? = null,
    val acquisition: AcquisitionDto? = null,
    val advertiserRef: String? = null,
    val anonymous: Boolean? = null,
    val appraisalReportUrl: String? = null,
    val bedrooms: Int? = null,
    val beds: Int? = null,
    val cadastres: List<CadastreDto> = emptyList(),
    val condition: String? = null,
    val constructionYear: Int? = null,
    val contact: List<ContactInfoDto> = emptyList(),
    val description: String? = null,
    val disposed: Boolean? = null,
    val documents: List<DocumentDto> = emptyList(),
    val electronicBid: ElectronicBidDto? = null,
    val energyLabel: EnergyLabelDto? = null,
    val essentialInfo: String? = null,
    val externalAdid: String? = null,
    val facilities: List<String> = emptyList(),
    val floor: Int? = null,
    val floorplans: List<FloorPlanDto> = emptyList(),
    val generalText: List<GeneralTextDto> = emptyList(),
    val images: List<ImageDto> = emptyList(),
    val localAreaName: String? = null,
    val location: LocationDto? = null,
    val metersAboveSeaLevel: Int? = null,
    val moreInfoLinks: List<MoreInfoLinkDto> = emptyList(),
    val ownershipType: String? = null,
    val parkingSpots: Int? = null,
    val plot: PlotDto? = null,
    val price: ExtendedPriceDto? = null,
    val size: CoreSizeDto? = null,
    val summary: String? = null,
    val propertyType: String? = null,
    val regulations: String? = null,
    val sellerEmails: List<String> = emptyList(),
    val sharedCost: SharedCostDto? = null,
    val situation: String? = null,
    val videoUrl: String? = null,
    val viewings: List<ViewingDto> = emptyList(),
    val virtualViewingUrl: String? = null,
) : RealEstateAdDto()
