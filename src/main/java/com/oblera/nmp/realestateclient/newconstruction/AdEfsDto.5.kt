/*
 * Holds one new-construction ad as a kotlinx.serialization data class that also implements
 * NybyggAdDto, and gives it a hand-written field-by-field equality. Decoding fills the constructor
 * properties, most of which are nullable with a null default. equals walks every property in
 * declaration order and returns false at the first mismatch. Units, images and floor plans are
 * compared through their lists, so equality also reaches into the DTOs those lists contain.
 */
package com.oblera.nmp.realestateclient.newconstruction

import kotlinx.serialization.Serializable

/**
 * Only projectPhase, finnkode and orgId lack defaults, so decoding input without any of them
 * fails. Every other key may be absent and takes its default, which is null except for isSold,
 * which becomes false. The override properties fulfil NybyggAdDto. Because equals is written by
 * hand, the compiler generates no equals here but still generates hashCode, toString, copy and
 * componentN from all constructor properties.
 */
@Serializable
data class AdEfsDto(
    val adType: String? = null,
    val localAreaName: String? = null,
    val units: List<AdPtsUnitDto?>? = null,
    val finnkodePreviousAd: Long? = null,
    val orderNumber: String? = null,
    val projectName: String? = null,
    val projectUrl: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val orderUrl: String? = null,
    val adStageStatusOne: String? = null,
    val adStageStatusTwo: String? = null,
    val adStageStatusThree: String? = null,
    val adStageStatusFour: String? = null,
    val projectPhase: ProjectPhase,
    val finnkodeRedirect: Long? = null,
    val situation: String? = null,
    val communicationEmail: String? = null,
    val shortDescription: String? = null,
    val neighbourhoodProfileRequest: Int? = null,
    val isPurchasable: Boolean? = null,
    override val finnkode: Long,
    val externalAdId: String? = null,
    override val adStatus: String? = null,
    val finnkodeParentProject: Long? = null,
    val isSold: Boolean = false,
    val isHighlighted: Boolean? = null,
    val isDisposed: Boolean? = null,
    val loginId: Int? = null,
    val createdBy: Int? = null,
    val lastUpdatedBy: Int? = null,
    val orgId: Int,
    val heading: String? = null,
    val collectiveAssets: Int? = null,
    val facilities: List<String?>? = null,
    val images: List<NybyggAdDto?>? = null,
    val floorPlans: List<NybyggAdDto?>? = null,
    val videoUrl: String? = null,
    val virtualViewingUrl: String? = null,
    val isLeisure: Boolean? = null,
    val requireLeadPhoneNumber: Boolean? = null,
    val floor: Int? = null,
    val apartmentNumber: String? = null,
    val sharedCostAmount: Int? = null,
    val outdoorAreaSize: String? = null,
    val rooms: Int? = null,
    val floorArea: String? = null,
    override val sharedCostAmountAfterDeductionFreePeriod: Int? = null,
    val collectiveAssetsAmount: Int? = null,
    val estimatedValue: Int? = null,
    val loanValueAmount: Int? = null,
    val loanFare: Int? = null,
    val taxValue: Int? = null,
    val communityTax: Int? = null,
    val sharedCostHedge: Boolean? = null,
    override val sharedCostIncludes: String? = null,
    override val propertyType: String? = null,
    override val propertyTypes: List<String?>? = null,
    override val bedrooms: Int? = null,
    val numberOfFloors: Int? = null,
    val primaryRoomArea: Int? = null,
    val usableArea: Int? = null,
    override val openArea: Int? = null,
    val usableAreaI: Int? = null,
    val usableAreaB: Int? = null,
    val usableAreaE: Int? = null,
    val energyLabel: String? = null,
    val energyColorCode: String? = null,
    val ownership: String? = null,
    val areaDescription: String? = null,
    val sunConditions: String? = null,
    override val municipalityNumber: String? = null,
    val leaseholdUnitNumber: String? = null,
    override val cadastralUnitNumber: String? = null,
    override val sectionNumber: String? = null,
    override val propertyUnitNumber: String? = null,
    val priceSuggestion: Int? = null,
    val salesCostSum: Int? = null,
    val collectiveDebt: Int? = null,
    override val totalPrice: Int? = null,
    override val viewingRegistrationUrl: String? = null,
    override val postNumber: String? = null,
    override val postArea: String? = null,
    override val streetAddress: String? = null
) : NybyggAdDto {

    // Replaces the data-class equals with an explicit chain of checks covering every constructor
    // property. When a property is added to or removed from the constructor, this chain must be
    // updated too, or equality will not see the added property.
    override fun equals(other: Any?): Boolean {
        // Identity shortcut: the same instance is equal without comparing the rest.
        if (this === other) return true
        // AdEfsDto is final, so only another AdEfsDto can match; a different NybyggAdDto
        // implementation holding identical values is unequal, and null fails here as well.
        if (other !is AdEfsDto) return false

        // Nullable comparisons treat null as equal only to null, so a missing adType and an empty
        // string are unequal.
        if (adType != other.adType) return false
        if (localAreaName != other.localAreaName) return false
        // List equality is element by element and in order: units [a, b] and [b, a] differ, null
        // entries match only null entries, and a null list differs from an empty list.
        if (units != other.units) return false
        if (finnkodePreviousAd != other.finnkodePreviousAd) return false
        if (orderNumber != other.orderNumber) return false
        if (projectName != other.projectName) return false
        if (projectUrl != other.projectUrl) return false
        // Compared as objects, so NaN equals NaN and 0.0 differs from -0.0
        if ((latitude as Any?) != (other.latitude as Any?)) return false
        if ((longitude as Any?) != (other.longitude as Any?)) return false
        if (orderUrl != other.orderUrl) return false
        if (adStageStatusOne != other.adStageStatusOne) return false
        if (adStageStatusTwo != other.adStageStatusTwo) return false
        if (adStageStatusThree != other.adStageStatusThree) return false
        if (adStageStatusFour != other.adStageStatusFour) return false
        // ProjectPhase is non-null and is compared through its own equals.
        if (projectPhase != other.projectPhase) return false
        if (finnkodeRedirect != other.finnkodeRedirect) return false
        if (situation != other.situation) return false
        if (communicationEmail != other.communicationEmail) return false
        if (shortDescription != other.shortDescription) return false
        if (neighbourhoodProfileRequest != other.neighbourhoodProfileRequest) return false
        if (isPurchasable != other.isPurchasable) return false
        // finnkode is a non-null Long compared by value like the other fields, so two ads with the
        // same finnkode but any other differing property are still unequal.
        if (finnkode != other.finnkode) return false
        if (externalAdId != other.externalAdId) return false
        if (adStatus != other.adStatus) return false
        if (finnkodeParentProject != other.finnkodeParentProject) return false
        // isSold is non-null, so an ad decoded without the key gets false and equals one that sent
        // false explicitly.
        if (isSold != other.isSold) return false
        if (isHighlighted != other.isHighlighted) return false
        if (isDisposed != other.isDisposed) return false
        if (loginId != other.loginId) return false
        if (createdBy != other.createdBy) return false
        if (lastUpdatedBy != other.lastUpdatedBy) return false
        if (orgId != other.orgId) return false
        if (heading != other.heading) return false
        if (collectiveAssets != other.collectiveAssets) return false
        if (facilities != other.facilities) return false
        // Each image is a NybyggAdDto compared with its own equals; when an element is itself an
        // AdEfsDto, this method runs again on it, so deeper nesting adds to the cost of the
        // comparison.
        if (images != other.images) return false
        if (floorPlans != other.floorPlans) return false
        if (videoUrl != other.videoUrl) return false
        if (virtualViewingUrl != other.virtualViewingUrl) return false
        if (isLeisure != other.isLeisure) return false
        if (requireLeadPhoneNumber != other.requireLeadPhoneNumber) return false
        if (floor != other.floor) return false
        if (apartmentNumber != other.apartmentNumber) return false
        if (sharedCostAmount != other.sharedCostAmount) return false
        if (outdoorAreaSize != other.outdoorAreaSize) return false
        if (rooms != other.rooms) return false
        if (floorArea != other.floorArea) return false
        // Properties that override NybyggAdDto are compared the same way as the class's own
        // properties.
        if (sharedCostAmountAfterDeductionFreePeriod != other.sharedCostAmountAfterDeductionFreePeriod) return false
        if (collectiveAssetsAmount != other.collectiveAssetsAmount) return false
        if (estimatedValue != other.estimatedValue) return false
        if (loanValueAmount != other.loanValueAmount) return false
        if (loanFare != other.loanFare) return false
        if (taxValue != other.taxValue) return false
        if (communityTax != other.communityTax) return false
        if (sharedCostHedge != other.sharedCostHedge) return false
        if (sharedCostIncludes != other.sharedCostIncludes) return false
        if (propertyType != other.propertyType) return false
        // propertyTypes follows the same ordered, null-aware list rules as units.
        if (propertyTypes != other.propertyTypes) return false
        if (bedrooms != other.bedrooms) return false
        if (numberOfFloors != other.numberOfFloors) return false
        if (primaryRoomArea != other.primaryRoomArea) return false
        if (usableArea != other.usableArea) return false
        if (openArea != other.openArea) return false
        if (usableAreaI != other.usableAreaI) return false
        if (usableAreaB != other.usableAreaB) return false
        if (usableAreaE != other.usableAreaE) return false
        if (energyLabel != other.energyLabel) return false
        if (energyColorCode != other.energyColorCode) return false
        if (ownership != other.ownership) return false
        if (areaDescription != other.areaDescription) return false
        if (sunConditions != other.sunConditions) return false
        if (municipalityNumber != other.municipalityNumber) return false
        if (leaseholdUnitNumber != other.leaseholdUnitNumber) return false
        if (cadastralUnitNumber != other.cadastralUnitNumber) return false
        if (sectionNumber != other.sectionNumber) return false
        if (propertyUnitNumber != other.propertyUnitNumber) return false
        if (priceSuggestion != other.priceSuggestion) return false
        if (salesCostSum != other.salesCostSum) return false
        if (collectiveDebt != other.collectiveDebt) return false
        if (totalPrice != other.totalPrice) return false
        if (viewingRegistrationUrl != other.viewingRegistrationUrl) return false
        if (postNumber != other.postNumber) return false
        if (postArea != other.postArea) return false
        if (streetAddress != other.streetAddress) return false

        // Reached only after every property has matched.
        return true
    }

}
