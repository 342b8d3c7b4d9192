/*
 * Declares an immutable record that kotlinx.serialization converts to and from a keyed format such
 * as JSON. The same record also fulfils the NybyggAdDto contract, since every property overrides a
 * member of that interface. Data enters only through the primary constructor or the generated
 * serializer, and the code has no logic, shared state or call order to respect. Nested data is
 * held in the units list of AdPtsUnitDto and in the images and floorPlans lists typed as
 * NybyggAdDto. The serializer plugin needs a serializer for each of those element types too.
 */
package com.oblera.nmp.realestateclient.newconstruction

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdEfsDto(
    @SerialName("adType")
    override val adType: String? = null,
    override val localAreaName: String? = null,
    override val units: List<AdPtsUnitDto>? = null,
    @SerialName("finnkodePreviousAd")
    override val finnkodePreviousAd: Long? = null,
    override val orderNumber: String? = null,
    override val projectName: String? = null,
    override val projectUrl: String? = null,
    @SerialName("latitude")
    override val latitude: Double? = null,
    @SerialName("longitude")
    override val longitude: Double? = null,
    @SerialName("orderUrl")
    override val orderUrl: String? = null,
    @SerialName("adStageStatusOne")
    override val adStageStatusOne: String? = null,
    @SerialName("adStageStatusTwo")
    override val adStageStatusTwo: String? = null,
    @SerialName("adStageStatusThree")
    override val adStageStatusThree: String? = null,
    @SerialName("adStageStatusFour")
    override val adStageStatusFour: String? = null,
    @SerialName("projectPhase")
    override val projectPhase: ProjectPhase = ProjectPhase.SALGSSTART,
    @SerialName("finnkodeRedirect")
    override val finnkodeRedirect: Long? = null,
    @SerialName("situation")
    override val situation: String? = null,
    @SerialName("communicationEmail")
    override val communicationEmail: String? = null,
    @SerialName("shortDescription")
    override val shortDescription: String? = null,
    @SerialName("neighbourhoodProfileRequest")
    override val neighbourhoodProfileRequest: Int? = null,
    @SerialName("isPurchasable")
    override val isPurchasable: Boolean? = null,
    @SerialName("finnkode")
    override val finnkode: Long,
    @SerialName("externalAdId")
    override val externalAdId: String? = null,
    @SerialName("adStatus")
    override val adStatus: String? = null,
    @SerialName("finnkodeParentProject")
    override val finnkodeParentProject: Long? = null,
    @SerialName("isSold")
    override val isSold: Boolean = false,
    @SerialName("isHighlighted")
    override val isHighlighted: Boolean? = null,
    @SerialName("isDisposed")
    override val isDisposed: Boolean? = null,
    @SerialName("loginId")
    override val loginId: Int? = null,
    @SerialName("createdBy")
    override val createdBy: Int? = null,
    @SerialName("lastUpdatedBy")
    override val lastUpdatedBy: Int? = null,
    @SerialName("orgId")
    override val orgId: Int,
    @SerialName("heading")
    override val heading: String? = null,
    @SerialName("collectiveAssets")
    override val collectiveAssets: Int? = null,
    @SerialName("facilities")
    override val facilities: List<String>? = null,
    @SerialName("images")
    override val images: List<NybyggAdDto>? = null,
    @SerialName("floorPlans")
    override val floorPlans: List<NybyggAdDto>? = null,
    @SerialName("videoUrl")
    override val videoUrl: String? = null,
    @SerialName("virtualViewingUrl")
    override val virtualViewingUrl: String? = null,
    @SerialName("isLeisure")
    override val isLeisure: Boolean? = null,
    @SerialName("requireLeadPhoneNumber")
    override val requireLeadPhoneNumber: Boolean? = null,
    @SerialName("floor")
    override val floor: Int? = null,
    @SerialName("apartmentNumber")
    override val apartmentNumber: String? = null,
    @SerialName("sharedCostAmount")
    override val sharedCostAmount: Int? = null,
    @SerialName("outdoorAreaSize")
    override val outdoorAreaSize: String? = null,
    @SerialName("rooms")
    override val rooms: Int? = null,
    @SerialName("floorArea")
    override val floorArea: String? = null,
    @SerialName("sharedCostAmountAfterDeductionFreePeriod")
    override val sharedCostAmountAfterDeductionFreePeriod: Int? = null,
    @SerialName("collectiveAssetsAmount")
    override val collectiveAssetsAmount: Int? = null,
    @SerialName("estimatedValue")
    override val estimatedValue: Int? = null,
    @SerialName("loanValueAmount")
    override val loanValueAmount: Int? = null,
    @SerialName("loanFare")
    override val loanFare: Int? = null,
    @SerialName("taxValue")
    override val taxValue: Int? = null,
    @SerialName("communityTax")
    override val communityTax: Int? = null,
    @SerialName("sharedCostHedge")
    override val sharedCostHedge: Boolean? = null,
    @SerialName("sharedCostIncludes")
    override val sharedCostIncludes: String? = null,
    @SerialName("propertyType")
    override val propertyType: String? = null,
    @SerialName("propertyTypes")
    override val propertyTypes: List<String>? = null,
    @SerialName("bedrooms")
    override val bedrooms: Int? = null,
    @SerialName("numberOfFloors")
    override val numberOfFloors: Int? = null,
    @SerialName("primaryRoomArea")
    override val primaryRoomArea: Int? = null,
    @SerialName("usableArea")
    override val usableArea: Int? = null,
    @SerialName("openArea")
    override val openArea: Int? = null,
    @SerialName("usableAreaI")
    override val usableAreaI: Int? = null,
    @SerialName("usableAreaB")
    override val usableAreaB: Int? = null,
    @SerialName("usableAreaE")
    override val usableAreaE: Int? = null,
    @SerialName("energyLabel")
    override val energyLabel: String? = null,
    @SerialName("energyColorCode")
    override val energyColorCode: String? = null,
    @SerialName("ownership")
    override val ownership: String? = null,
    @SerialName("areaDescription")
    override val areaDescription: String? = null,
    @SerialName("sunConditions")
    override val sunConditions: String? = null,
    @SerialName("municipalityNumber")
    override val municipalityNumber: String? = null,
    @SerialName("leaseholdUnitNumber")
    override val leaseholdUnitNumber: String? = null,
    @SerialName("cadastralUnitNumber")
    override val cadastralUnitNumber: String? = null,
    @SerialName("sectionNumber")
    override val sectionNumber: String? = null,
    @SerialName("propertyUnitNumber")
    override val propertyUnitNumber: String? = null,
    @SerialName("priceSuggestion")
    override val priceSuggestion: Int? = null,
    @SerialName("salesCostSum")
    override val salesCostSum: Int? = null,
    @SerialName("collectiveDebt")
    override val collectiveDebt: Int? = null,
    @SerialName("totalPrice")
    override val totalPrice: Int? = null,
    @SerialName("viewingRegistrationUrl")
    override val viewingRegistrationUrl: String? = null,
    @SerialName("postNumber")
    override val postNumber: String? = null,
    @SerialName("postArea")
    override val postArea: String? = null,
    @SerialName("streetAddress")
    override val streetAddress: String? = null,
) : NybyggAdDto
