/*
 * Holds one plot-type real estate ad as a kotlinx.serialization data class that extends
 * RealEstateAdDto. When the ad is encoded or decoded through that base type polymorphically, the
 * name "realestate-plot" identifies this subclass. Any key missing from the input decodes to null
 * or an empty list.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only adType is required, and it is read from and written to the JSON key "adViewType". Every
 * other property has a default, so an input object that holds only that key still decodes.
 */
@Serializable
@SerialName(value = "realestate-plot")
data class RealEstatePlotAdDto (
    @SerialName(value = "adViewType")
    override val adType: String,
    override val title: String? = null,
    val access: String? = null,
    val advertiserRef: String? = null,
    val anonymous: Boolean? = null,
    val cadastres: List<CadastreDto> = emptyList(),
    val contact: List<ContactInfoDto> = emptyList(),
    val description: String? = null,
    val disposed: Boolean? = null,
    val documents: List<DocumentDto> = emptyList(),
    val electronicBid: ElectronicBidDto? = null,
    val externalAdid: String? = null,
    val facilities: List<String> = emptyList(),
    val generalText: List<GeneralTextDto> = emptyList(),
    val images: List<ImageDto> = emptyList(),
    val location: LocationDto? = null,
    val moreInfoLinks: List<MoreInfoLinkDto> = emptyList(),
    val plot: PlotDto? = null,
    val price: ExtendedPriceDto? = null,
    val propertyType: String? = null,
    val regulations: String? = null,
    val sellerEmails: List<String> = emptyList(),
    val sharedCost: SharedCostDto? = null,
    val situation: String? = null,
    val size: CoreSizeDto? = null,
    val videoUrl: String? = null,
    val viewings: List<ViewingDto> = emptyList(),
    val virtualViewingUrl: String? = null,
    val propertyInfo: List<PropertyInfo> = emptyList()
) : RealEstateAdDto()
