/*
 * Describes a real-estate letting ad as a kotlinx.serialization data class that extends
 * RealEstateAdDto and overrides its adType and title. The JSON key "adViewType" fills adType, and
 * "externalAdid" fills externalAdId. Every other property keeps its Kotlin name as its JSON key.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When a RealEstateAdDto is decoded polymorphically, "realestate-letting" is the discriminator
 * value that selects this class. adType has no default, so it is the only property the input must
 * contain. The other properties fall back to null or an empty list when their key is absent.
 */
@Serializable
@SerialName("realestate-letting")
data class RealEstateLettingAdDto(
    @SerialName("adViewType")
    override val adType: String,
    override val title: String? = null,
    val advertiserRef: String? = null,
    val animalsAllowed: Boolean? = null,
    val anonymous: Boolean? = null,
    val bedrooms: Int? = null,
    val cadastres: List<CadastreDto> = emptyList(),
    val constructionYear: Int? = null,
    val contact: List<ContactInfoDto> = emptyList(),
    val description: String? = null,
    val disposed: Boolean? = null,
    val documents: List<DocumentDto> = emptyList(),
    val energyLabel: EnergyLabelDto? = null,
    @SerialName("externalAdid") val externalAdId: String? = null,
    val facilities: List<String> = emptyList(),
    val floor: Int? = null,
    val floorplans: List<FloorPlanDto> = emptyList(),
    val furnishing: String? = null,
    val generalText: List<GeneralTextDto> = emptyList(),
    val images: List<ImageDto> = emptyList(),
    val location: LocationDto? = null,
    val moreInfoLinks: List<MoreInfoLinkDto> = emptyList(),
    val plot: PlotDto? = null,
    val price: LettingPriceDto? = null,
    val propertyType: String? = null,
    val refugeesWelcome: Boolean? = null,
    val size: ExtendedSizeDto? = null,
    val timespan: TimespanDto? = null,
    val videoUrl: String? = null,
    val viewings: List<ViewingDto> = emptyList(),
    val virtualViewingUrl: String? = null,
    val propertyInfo: List<PropertyInfo> = emptyList()
) : RealEstateAdDto()
