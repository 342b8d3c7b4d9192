/*
 * Holds one leisure-plot advertisement for kotlinx.serialization as a concrete subtype of
 * RealEstateAdDto, overriding its adType and title; only adType has no default, so an ad decodes
 * from as little as that one key, with nested DTOs and lists filling in the rest.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding polymorphically through RealEstateAdDto, this name is the class discriminator
 * value that selects this type, while adType itself comes from the adViewType key. Absent keys
 * fall back to null or an empty list.
 */
@SerialName("realestate-leisure-plot")
@Serializable
data class RealEstateLeisurePlotDto(
    @SerialName("adViewType")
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
    val localAreaName: String? = null,
    val location: LocationDto? = null,
    val moreInfoLinks: List<MoreInfoLinkDto> = emptyList(),
    val plot: PlotDto? = null,
    val price: ExtendedPriceDto? = null,
    val propertyType: String? = null,
    val prospectusDownload: String? = null,
    val prospectusOrder: String? = null,
    val prospectusView: String? = null,
    val regulations: String? = null,
    val sellerEmails: List<String> = emptyList(),
    val sharedCost: SharedCostDto? = null,
    val situation: String? = null,
    val size: CoreSizeDto? = null,
    val videoUrl: String? = null,
    val viewings: List<ViewingDto> = emptyList(),
    val virtualViewingUrl: String? = null,
) : RealEstateAdDto()
