/*
 * Models one leisure unit advertisement within a real estate development project as a
 * kotlinx.serialization data class, so that its JSON maps onto typed fields and nested DTOs.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization uses this class-level serial name as the type identifier when the ad is
 * handled polymorphically as a RealEstateAdDto. The JSON key adViewType fills adType, and every
 * other property has a default, so absent fields decode as null, empty lists or false.
 */
@Serializable
@SerialName("realestate-development-project-unit-leisure")

data class RealEstateDevelopmentProjectUnitLeasureAdDto(
    @SerialName("adViewType")
    override val adType: String,
    override val title: String? = null,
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
    val plot: PlotDto? = null,
    val price: ExtendedPriceDto? = null,
    val projectId: Int? = null,
    val propertyType: List<String> = emptyList(),
    val rooms: Int? = null,
    val sharedCost: SharedCostDto? = null,
    val size: ExtendedSizeDto? = null,
    val videoUrl: String? = null,
    val virtualViewingUrl: String? = null,
) : RealEstateAdDto()
