/*
 * Members with a get() = null body let an implementing class leave them out; the ones without it
 * must be supplied by every implementation. Only four members are non-null: projectPhase,
 * finnkode, isSold and orgId. Every other field, even the required ones, may carry null.
 */
package com.oblera.nmp.realestateclient.newconstruction

/**
 * A new-construction ad as the gateway sends it, whether a project (AdEfsDto) or a unit of one (AdKfsDto).
 * Both carry the abstract fields; a field that only one of them sends answers null on the other.
 */
interface NybyggAdDto {
    /**
     * Required of every implementation, though it may be null.
     */
    val adType: String?
    val localAreaName: String?
    val units: List<AdPtsUnitDto>?
    val finnkodePreviousAd: Long? get() = null
    /**
     * The order fields default to null.
     */
    val orderNumber: String? get() = null
    val projectName: String?
    val projectUrl: String? get() = null
    val latitude: Double? get() = null
    val longitude: Double? get() = null
    val orderUrl: String? get() = null
    /**
     * The four stage statuses are separate fields; each defaults to null on its own.
     */
    val adStageStatusOne: String? get() = null
    val adStageStatusTwo: String? get() = null
    val adStageStatusThree: String? get() = null
    val adStageStatusFour: String? get() = null
    /**
     * Non-null and required. ProjectPhase holds SALGSSTART and UNKNOWN.
     */
    val projectPhase: ProjectPhase
    val finnkodeRedirect: Long? get() = null
    val situation: String? get() = null
    val communicationEmail: String? get() = null
    val shortDescription: String? get() = null
    val neighbourhoodProfileRequest: Int? get() = null
    val isPurchasable: Boolean? get() = null
    /**
     * The ad's own id, non-null. The other finnkode fields (previous ad, redirect, parent project)
     * point at other ads and default to null.
     */
    val finnkode: Long
    val externalAdId: String? get() = null
    val adStatus: String?
    val finnkodeParentProject: Long? get() = null
    /**
     * isSold is a required non-null flag, while isDisposed below is required but nullable.
     */
    val isSold: Boolean
    val isHighlighted: Boolean? get() = null
    val isDisposed: Boolean?
    val loginId: Int? get() = null
    val createdBy: Int? get() = null
    val lastUpdatedBy: Int? get() = null
    /**
     * Required and non-null, unlike loginId, createdBy and lastUpdatedBy, which default to null.
     */
    val orgId: Int
    val heading: String?
    val collectiveAssets: Int? get() = null
    val facilities: List<String>? get() = null
    val images: List<NybyggAdDto>? get() = null
    val floorPlans: List<NybyggAdDto>? get() = null
    val videoUrl: String? get() = null
    val virtualViewingUrl: String? get() = null
    val isLeisure: Boolean? get() = null
    val requireLeadPhoneNumber: Boolean? get() = null
    val floor: Int? get() = null
    val apartmentNumber: String? get() = null
    val sharedCostAmount: Int? get() = null
    val outdoorAreaSize: String? get() = null
    val rooms: Int? get() = null
    val floorArea: String? get() = null
    val sharedCostAmountAfterDeductionFreePeriod: Int? get() = null
    val collectiveAssetsAmount: Int? get() = null
    val estimatedValue: Int? get() = null
    val loanValueAmount: Int? get() = null
    val loanFare: Int? get() = null
    val taxValue: Int? get() = null
    val communityTax: Int? get() = null
    val sharedCostHedge: Boolean? get() = null
    val sharedCostIncludes: String? get() = null
    val propertyType: String? get() = null
    /**
     * Required, separate from the single propertyType above, which defaults to null.
     */
    val propertyTypes: List<String>?
    val bedrooms: Int?
    val numberOfFloors: Int? get() = null
    val primaryRoomArea: Int?
    val usableArea: Int? get() = null
    val openArea: Int? get() = null
    /**
     * The three usable-area variants have no default, so each implementation must supply them.
     */
    val usableAreaI: Int?
    val usableAreaB: Int?
    val usableAreaE: Int?
    val energyLabel: String?
    val energyColorCode: String?
    val ownership: String?
    val areaDescription: String?
    val sunConditions: String?
    val municipalityNumber: String? get() = null
    val leaseholdUnitNumber: String? get() = null
    val cadastralUnitNumber: String? get() = null
    val sectionNumber: String? get() = null
    val propertyUnitNumber: String? get() = null
    /**
     * priceSuggestion, collectiveDebt and totalPrice default to null, while salesCostSum between
     * them is required.
     */
    val priceSuggestion: Int? get() = null
    val salesCostSum: Int?
    val collectiveDebt: Int? get() = null
    val totalPrice: Int? get() = null
    val viewingRegistrationUrl: String?
    val postNumber: String?
    val postArea: String?
    val streetAddress: String?
    val minBedRooms: Int? get() = null
    /**
     * minBedRooms and maxBedRooms default to null and are separate from the required bedrooms.
     */
    val maxBedRooms: Int? get() = null
}
