/*
 * Holds one new-construction ad as a serializable data class that implements NybyggAdDto, with
 * most fields overriding that interface and the rest specific to this ad. Nearly every field is
 * nullable, so a payload can leave them out. The exceptions are projectPhase, finnkode, isSold and
 * orgId, which must always be present. The data class's generated equals compares the constructor
 * properties. The hand-written hashCode folds the same properties in declaration order, so two
 * equal instances get the same hash.
 */
package com.oblera.nmp.realestateclient.newconstruction

import kotlinx.serialization.Serializable

/**
 * New-construction ad data. The hashCode override combines every property into one hash.
 */
@Serializable
data class AdEfsDto(
    override val adType: String?,
    override val localAreaName: String?,
    override val units: List<AdPtsUnitDto>?,
    override val finnkodePreviousAd: Long?,
    override val orderNumber: String?,
    override val projectName: String?,
    override val projectUrl: String?,
    override val latitude: Double?,
    override val longitude: Double?,
    override val orderUrl: String?,
    override val adStageStatusOne: String?,
    override val adStageStatusTwo: String?,
    override val adStageStatusThree: String?,
    override val adStageStatusFour: String?,
    override val projectPhase: ProjectPhase,
    override val finnkodeRedirect: Long?,
    override val situation: String?,
    val communicationEmail: String?,
    val shortDescription: String?,
    val neighbourhoodProfileRequest: Int?,
    val isPurchasable: Boolean?,
    val finnkode: Long,
    val externalAdId: String?,
    override val adStatus: String?,
    override val finnkodeParentProject: Long?,
    val isSold: Boolean,
    override val isHighlighted: Boolean?,
    override val isDisposed: Boolean?,
    val loginId: Int?,
    override val createdBy: Int?,
    override val lastUpdatedBy: Int?,
    override val orgId: Int,

    val heading: String?,
    override val collectiveAssets: Int?,

    override val facilities: List<String>?,
    override val images: List<NybyggAdDto>?,
    override val floorPlans: List<NybyggAdDto>?,
    override val videoUrl: String?,
    override val virtualViewingUrl: String?,
    override val isLeisure: Boolean?,
    override val requireLeadPhoneNumber: Boolean?,

    override val floor: Int?,
    val apartmentNumber: String?,
    override val sharedCostAmount: Int?,
    override val outdoorAreaSize: String?,

    override val rooms: Int?,
    override val floorArea: String?,
    override val sharedCostAmountAfterDeductionFreePeriod: Int?,
    override val collectiveAssetsAmount: Int?,

    override val estimatedValue: Int?,
    override val loanValueAmount: Int?,
    override val loanFare: Int?,
    override val taxValue: Int?,
    override val communityTax: Int?,
    override val sharedCostHedge: Boolean?,
    override val sharedCostIncludes: String?,

    override val propertyType: String?,
    override val propertyTypes: List<String>?,
    val bedrooms: Int?,
    val numberOfFloors: Int?,
    override val primaryRoomArea: Int?,
    override val usableArea: Int?,
    override val openArea: Int?,
    override val usableAreaI: Int?,
    override val usableAreaB: Int?,
    override val usableAreaE: Int?,
    override val energyLabel: String?,
    override val energyColorCode: String?,
    override val ownership: String?,
    override val areaDescription: String?,
    val sunConditions: String?,

    val municipalityNumber: String?,
    val leaseholdUnitNumber: String?,
    val cadastralUnitNumber: String?,
    val sectionNumber: String?,
    val propertyUnitNumber: String?,

    val priceSuggestion: Int?,
    val salesCostSum: Int?,
    val collectiveDebt: Int?,
    override val totalPrice: Int?,

    override val viewingRegistrationUrl: String?,

    override val postNumber: String?,
    override val postArea: String?,
    override val streetAddress: String?
) : NybyggAdDto {

    // Builds the hash as a polynomial in 31: each step multiplies the running value by 31 and adds
    // the next property's hash. Int arithmetic wraps on overflow without error. The order of the
    // lines therefore matters, and reordering them changes every hash value. For example, with
    // adType null and localAreaName hashing to h, the result after two steps is 31 * 0 + h = h.
    override fun hashCode(): Int {
        // The first property seeds the result, and a null property counts as 0 here and on every
        // later line.
        var result = adType?.hashCode() ?: 0
        result = 31 * result + (localAreaName?.hashCode() ?: 0)
        // A list's hash combines its elements' hashes in order, so the same units in a different
        // order give a different result.
        result = 31 * result + (units?.hashCode() ?: 0)
        result = 31 * result + (finnkodePreviousAd?.hashCode() ?: 0)
        result = 31 * result + (orderNumber?.hashCode() ?: 0)
        result = 31 * result + (projectName?.hashCode() ?: 0)
        result = 31 * result + (projectUrl?.hashCode() ?: 0)
        // Double hashes come from the value's bit pattern, so 0.0 and -0.0 contribute different
        // amounts.
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + (orderUrl?.hashCode() ?: 0)
        result = 31 * result + (adStageStatusOne?.hashCode() ?: 0)
        result = 31 * result + (adStageStatusTwo?.hashCode() ?: 0)
        result = 31 * result + (adStageStatusThree?.hashCode() ?: 0)
        result = 31 * result + (adStageStatusFour?.hashCode() ?: 0)
        // projectPhase is non-nullable, so it needs no null fallback.
        result = 31 * result + projectPhase.hashCode()
        result = 31 * result + (finnkodeRedirect?.hashCode() ?: 0)
        result = 31 * result + (situation?.hashCode() ?: 0)
        result = 31 * result + (communicationEmail?.hashCode() ?: 0)
        result = 31 * result + (shortDescription?.hashCode() ?: 0)
        // An Int's hash is the Int itself, so nullable Ints are added directly. A null and a 0
        // therefore contribute the same amount.
        result = 31 * result + (neighbourhoodProfileRequest ?: 0)
        result = 31 * result + (isPurchasable?.hashCode() ?: 0)
        // A Long's hash XORs its upper and lower 32 bits, so finnkode values that differ only in a
        // way that cancels under XOR add the same amount.
        result = 31 * result + finnkode.hashCode()
        result = 31 * result + (externalAdId?.hashCode() ?: 0)
        result = 31 * result + (adStatus?.hashCode() ?: 0)
        result = 31 * result + (finnkodeParentProject?.hashCode() ?: 0)
        // A Boolean hashes to 1231 for true and 1237 for false, so a null Boolean (0 on the
        // nullable lines) stays distinct from both.
        result = 31 * result + isSold.hashCode()
        result = 31 * result + (isHighlighted?.hashCode() ?: 0)
        result = 31 * result + (isDisposed?.hashCode() ?: 0)
        // loginId, createdBy and lastUpdatedBy are added as raw values, like the other nullable
        // Ints.
        result = 31 * result + (loginId ?: 0)
        result = 31 * result + (createdBy ?: 0)
        result = 31 * result + (lastUpdatedBy ?: 0)
        // orgId is a non-null Int, so its hash is simply its value.
        result = 31 * result + orgId.hashCode()
        result = 31 * result + (heading?.hashCode() ?: 0)
        result = 31 * result + (collectiveAssets ?: 0)
        result = 31 * result + (facilities?.hashCode() ?: 0)
        // images and floorPlans hash each nested ad element through that element's own hashCode,
        // in list order.
        result = 31 * result + (images?.hashCode() ?: 0)
        result = 31 * result + (floorPlans?.hashCode() ?: 0)
        result = 31 * result + (videoUrl?.hashCode() ?: 0)
        result = 31 * result + (virtualViewingUrl?.hashCode() ?: 0)
        result = 31 * result + (isLeisure?.hashCode() ?: 0)
        result = 31 * result + (requireLeadPhoneNumber?.hashCode() ?: 0)
        // Numeric and size fields from here on follow the same rule: a raw Int, or 0 when absent.
        result = 31 * result + (floor ?: 0)
        result = 31 * result + (apartmentNumber?.hashCode() ?: 0)
        result = 31 * result + (sharedCostAmount ?: 0)
        result = 31 * result + (outdoorAreaSize?.hashCode() ?: 0)
        result = 31 * result + (rooms ?: 0)
        result = 31 * result + (floorArea?.hashCode() ?: 0)
        result = 31 * result + (sharedCostAmountAfterDeductionFreePeriod ?: 0)
        result = 31 * result + (collectiveAssetsAmount ?: 0)
        result = 31 * result + (estimatedValue ?: 0)
        result = 31 * result + (loanValueAmount ?: 0)
        result = 31 * result + (loanFare ?: 0)
        result = 31 * result + (taxValue ?: 0)
        result = 31 * result + (communityTax ?: 0)
        result = 31 * result + (sharedCostHedge?.hashCode() ?: 0)
        result = 31 * result + (sharedCostIncludes?.hashCode() ?: 0)
        result = 31 * result + (propertyType?.hashCode() ?: 0)
        // propertyTypes is order-sensitive in the same way as units.
        result = 31 * result + (propertyTypes?.hashCode() ?: 0)
        result = 31 * result + (bedrooms ?: 0)
        result = 31 * result + (numberOfFloors ?: 0)
        result = 31 * result + (primaryRoomArea ?: 0)
        result = 31 * result + (usableArea ?: 0)
        result = 31 * result + (openArea ?: 0)
        result = 31 * result + (usableAreaI ?: 0)
        result = 31 * result + (usableAreaB ?: 0)
        result = 31 * result + (usableAreaE ?: 0)
        result = 31 * result + (energyLabel?.hashCode() ?: 0)
        result = 31 * result + (energyColorCode?.hashCode() ?: 0)
        result = 31 * result + (ownership?.hashCode() ?: 0)
        result = 31 * result + (areaDescription?.hashCode() ?: 0)
        result = 31 * result + (sunConditions?.hashCode() ?: 0)
        // The property identifier strings are hashed as text, so values that differ only in
        // leading zeros hash differently.
        result = 31 * result + (municipalityNumber?.hashCode() ?: 0)
        result = 31 * result + (leaseholdUnitNumber?.hashCode() ?: 0)
        result = 31 * result + (cadastralUnitNumber?.hashCode() ?: 0)
        result = 31 * result + (sectionNumber?.hashCode() ?: 0)
        result = 31 * result + (propertyUnitNumber?.hashCode() ?: 0)
        // The price fields are nullable Ints added directly, so a missing price and a price of 0
        // hash alike.
        result = 31 * result + (priceSuggestion ?: 0)
        result = 31 * result + (salesCostSum ?: 0)
        result = 31 * result + (collectiveDebt ?: 0)
        result = 31 * result + (totalPrice ?: 0)
        result = 31 * result + (viewingRegistrationUrl?.hashCode() ?: 0)
        result = 31 * result + (postNumber?.hashCode() ?: 0)
        result = 31 * result + (postArea?.hashCode() ?: 0)
        result = 31 * result + (streetAddress?.hashCode() ?: 0)
        // The result can be any Int, including a negative one after overflow.
        return result
    }
}
