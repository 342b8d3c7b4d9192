/*
 * Holds one letting-wanted real estate ad as a kotlinx-serializable subtype of RealEstateAdDto.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoded polymorphically as RealEstateAdDto, the type value "realestate-letting-wanted"
 * selects this class. adType is read from the "adViewType" key and is the only required property,
 * so any other absent key decodes to null or an empty list.
 */
@Serializable
@SerialName(value = "realestate-letting-wanted")
data class RealEstateLettingWantedAdDto(
    @SerialName(value = "adViewType")
    override val adType: String,
    override val title: String? = null,
    val advertiserRef: String? = null,
    val anonymous: Boolean? = null,
    val contact: ContactDto? = null,
    val description: String? = null,
    val disposed: Boolean? = null,
    val externalAdid: String? = null,
    val generalText: List<GeneralTextDto> = listOf(),
    val images: List<ImageDto> = listOf(),
    val propertyDetails: PropertyDetailsDto? = null,
    val propertyType: List<String> = listOf(),
    val regionsTmp: List<String> = listOf(),
    val rentalDetails: RentalDetailsDto? = null,
    val location: LocationDto? = null,
    val regions: List<RegionDto> = listOf(),
) : RealEstateAdDto()
