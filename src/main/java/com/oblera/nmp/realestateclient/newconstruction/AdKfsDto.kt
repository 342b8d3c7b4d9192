/*
 * Holds one new-construction listing as a kotlinx.serialization value that meets the NybyggAdDto
 * contract, with every property supplied as an overriding constructor parameter. The generated
 * serializer matches JSON keys to property names and nests AdPtsUnitDto values in the units list,
 * while the inline comments group the price, contact, link and status fields.
 */
package com.oblera.nmp.realestateclient.newconstruction

import kotlinx.serialization.Serializable

/**
 * Only orgId and finnkode have no default, so decoding fails with a missing-field error when
 * either key is absent. Any other absent key falls back to null, except isSold, which becomes
 * false, and projectPhase, which becomes SALGSSTART. For example, {"orgId":1,"finnkode":2} decodes
 * to an unsold SALGSSTART ad with every other field null. Because isSold and projectPhase are
 * non-nullable, an explicit JSON null for either is rejected under the default Json settings. Note
 * that floorArea and outdoorAreaSize are strings, while the usableArea family are integers.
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
    override val floor: Int? = null,
    override val apartmentNumber: String? = null,
    override val sharedCostAmount: Int? = null,
    override val outdoorAreaSize: String? = null,
    override val rooms: Int? = null,
    override val floorArea: String? = null,
    override val sharedCostAmountAfterDeductionFreePeriod: Int? = null,
    override val collectiveAssetsAmount: Int? = null,
    override val estimatedValue: Int? = null,
    override val loanValueAmount: Int? = null,
    override val loanFare: Int? = null,
    override val taxValue: Int? = null,
    override val communityTax: Int? = null,
    override val sharedCostHedge: Boolean? = null,
    override val sharedCostIncludes: String? = null,
    override val propertyType: String? = null,
    override val propertyTypes: List<String>? = null,
    override val bedrooms: Int? = null,
    override val minBedRooms: Int? = null,
    override val maxBedRooms : Int? = null,
    override val numberOfFloors: Int? = null,
    override val primaryRoomArea: Int? = null,
    override val usableArea: Int? = null,
    override val openArea: Int? = null,
    override val usableAreaI: Int? = null,
    override val usableAreaB: Int? = null,
    override val usableAreaE: Int? = null,
    override val energyLabel: String? = null,
    override val energyColorCode: String? = null,
    override val ownership: String? = null,
    override val areaDescription: String? = null,
    override val sunConditions: String? = null,
    override val municipalityNumber: String? = null,
    override val leaseholdUnitNumber: String? = null,
    override val cadastralUnitNumber: String? = null,
    override val sectionNumber: String? = null,
    override val propertyUnitNumber: String? = null,
    // Price extensions
    override val priceSuggestion: Int? = null,
    override val salesCostSum: Int? = null,
    override val collectiveDebt: Int? = null,
    override val totalPrice: Int? = null,
    // contact info extensions
    override val postNumber: String? = null,
    override val postArea: String? = null,
    override val streetAddress: String? = null,
    //links extensions
    override val viewingRegistrationUrl: String? = null,
    override val projectUrl: String? = null,
    override val orderUrl: String? = null,
    //status extensions
    override val adStageStatusOne: String? = null,
    override val adStageStatusTwo: String? = null,
    override val adStageStatusThree: String? = null,
    override val adStageStatusFour: String? = null,
    override val projectPhase: ProjectPhase = ProjectPhase.SALGSSTART,
) : NybyggAdDto
