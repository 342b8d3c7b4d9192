package com.oblera.nmp.realestateclient.newconstruction

import kotlinx.serialization.Serializable

/**
 * Serializable DTO for the NybyggAdDto contract. Only orgId and finnkode have no default, so
 * kotlinx.serialization fails decoding when either key is absent. Every other missing key decodes
 * to its default: null for the nullable fields, false for isSold and ProjectPhase.SALGSSTART for
 * projectPhase. Because isSold and projectPhase are non-nullable, code reading them never needs a
 * null check, unlike the rest.
 */
@Serializable
data class AdKfsDto(
    override val adType: String? = null,
    override val orgId: Int,
    override val finnkode: Long,
    override val isDisposed: Boolean? = null,
    override val isSold: Boolean = false,
    override val units: List<AdPtsUnitDto>? = null,
    override val localAreaName: String? = null,
    override val projectName: String? = null,
    override val heading: String? = null,
    override val adStatus: String? = null,
    val floor: Int? = null,
    val apartmentNumber: String? = null,
    val sharedCostAmount: Int? = null,
    val outdoorAreaSize: String? = null,
    val rooms: Int? = null,
    val floorArea: String? = null,
    val sharedCostAmountAfterDeductionFreePeriod: Int? = null,
    val collectiveAssetsAmount: Int? = null,
    val estimatedValue: Int? = null,
    val loanValueAmount: Int? = null,
    val loanFare: Int? = null,
    val taxValue: Int? = null,
    val communityTax: Int? = null,
    val sharedCostHedge: Boolean? = null,
    val sharedCostIncludes: String? = null,
    val propertyType: String? = null,
    override val propertyTypes: List<String>? = null,
    override val bedrooms: Int? = null,
    override val minBedRooms: Int? = null,
    override val maxBedRooms : Int? = null,
    val numberOfFloors: Int? = null,
    override val primaryRoomArea: Int? = null,
    val usableArea: Int? = null,
    val openArea: Int? = null,
    override val usableAreaI: Int? = null,
    override val usableAreaB: Int? = null,
    override val usableAreaE: Int? = null,
    override val energyLabel: String? = null,
    override val energyColorCode: String? = null,
    override val ownership: String? = null,
    override val areaDescription: String? = null,
    override val sunConditions: String? = null,
    val municipalityNumber: String? = null,
    val leaseholdUnitNumber: String? = null,
    val cadastralUnitNumber: String? = null,
    val sectionNumber: String? = null,
    val propertyUnitNumber: String? = null,
    // Price extensions
    val priceSuggestion: Int? = null,
    override val salesCostSum: Int? = null,
    val collectiveDebt: Int? = null,
    val totalPrice: Int? = null,
    // contact info extensions
    override val postNumber: String? = null,
    override val postArea: String? = null,
    override val streetAddress: String? = null,
    //links extensions
    override val viewingRegistrationUrl: String? = null,
    val projectUrl: String? = null,
    val orderUrl: String? = null,
    //status extensions
    val adStageStatusOne: String? = null,
    val adStageStatusTwo: String? = null,
    val adStageStatusThree: String? = null,
    val adStageStatusFour: String? = null,
    override val projectPhase: ProjectPhase = ProjectPhase.SALGSSTART,
) : NybyggAdDto
