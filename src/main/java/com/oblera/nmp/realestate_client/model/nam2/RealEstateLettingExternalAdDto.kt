/*
 * Holds one external partner's letting ad as a kotlinx.serialization subtype of RealEstateAdDto;
 * every field except adType has a null or empty-list default, so absent JSON keys still decode.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When handled as RealEstateAdDto, "realestate-letting-external" is the discriminator value; wire
 * keys "adViewType" and "externalAdid" map to adType and externalAdId.
 */
@Serializable
@SerialName("realestate-letting-external")
public data class RealEstateLettingExternalAdDto(
    @SerialName("adViewType")
    override val adType: String,
    override val title: String? = null,
    val animalsAllowed: Boolean? = null,
    val bedrooms: Int? = null,
    val description: String? = null,
    val disposed: Boolean? = null,
    val energyLabel: EnergyLabelDto? = null,
    @SerialName("externalAdid")
    val externalAdId: String? = null,
    val externalPartnerName: String? = null,
    val facilities: List<String> = emptyList(),
    val floor: Int? = null,
    val furnishing: String? = null,
    val images: List<ImageDto> = emptyList(),
    val location: LocationDto? = null,
    val logoUrl: String? = null,
    val price: LettingPriceDto? = null,
    val propertyType: String? = null,
    val size: ExtendedSizeDto? = null,
    val timespan: TimespanDto? = null,
    val viewings: List<ViewingDto> = emptyList(),
    val virtualViewingUrl: String? = null,
) : RealEstateAdDto()
