/*
 * Describes one business-letting real estate ad as a kotlinx.serialization data class that extends
 * RealEstateAdDto. Only adType has no default, so it is the only key a JSON object must contain. A
 * missing nullable key decodes to null and a missing list decodes to an empty list.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic serialization of RealEstateAdDto, this name is the type discriminator value that
 * selects this class. JSON keys must match the property names, except that adType is read from and
 * written to "adViewType".
 */
@SerialName("realestate-business-letting")
@Serializable
public data class RealEstateBusinessLettingAdDto(
    @SerialName("adViewType") override val adType: String,
    override val title: String? = null,
    val access: String? = null,
    val acquisition: AcquisitionDto? = null,
    val advertiserRef: String? = null,
    val anonymous: Boolean? = null,
    val areaRange: AreaRangeDto? = null,
    val cadastres: List<CadastreDto> = emptyList(),
    val condition: String? = null,
    val constructionYear: Int? = null,
    val contact: List<ContactInfoDto> = emptyList(),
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
    val officeSpaces: Int? = null,
    val parkingSpots: Int? = null,
    val plot: PlotDto? = null,
    val price: RentalPriceDto? = null,
    val propertyType: List<String> = emptyList(),
    val renovatedYear: Int? = null,
    val rooms: Int? = null,
    val situation: String? = null,
    val size: ExtendedSizeDto? = null,
    val videoUrl: String? = null,
    val viewings: List<ViewingDto> = emptyList(),
    val virtualViewingUrl: String? = null,
) : RealEstateAdDto()
