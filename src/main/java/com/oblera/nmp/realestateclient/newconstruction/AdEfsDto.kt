package com.oblera.nmp.realestateclient.newconstruction

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdEfsDto(
    @SerialName("adType")
    val adType: String? = null,
    val localAreaName: String? = null,
    val units: List<AdPtsUnitDto>? = null,
    @SerialName("finnkodePreviousAd")
    val finnkodePreviousAd: Long? = null,
    val orderNumber: String? = null,
    val projectName: String? = null,
    val projectUrl: String? = null,
    @SerialName("latitude")
    val latitude: Double? = null,
    @SerialName("longitude")
    val longitude: Double? = null,
    @SerialName("orderUrl")
    val orderUrl: String? = null,
    @SerialName("adStageStatusOne")
    val adStageStatusOne: String? = null,
    @SerialName("adStageStatusTwo")
    val adStageStatusTwo: String? = null,
    @SerialName("adStageStatusThree")
    val adStageStatusThree: String? = null,
    @SerialName("adStageStatusFour")
    val adStageStatusFour: String? = null,
    @SerialName("projectPhase")
    val projectPhase: ProjectPhase = ProjectPhase.SALGSSTART,
    @SerialName("finnkodeRedirect")
    val finnkodeRedirect: Long? = null,
    @SerialName("situation")
    val situation: String? = null,
    @SerialName("communicationEmail")
    val communicationEmail: String? = null,
    @SerialName("shortDescription")
    val shortDescription: String? = null,
    @SerialName("neighbourhoodProfileRequest")
    val neighbourhoodProfileRequest: Int? = null,
    @SerialName("isPurchasable")
    val isPurchasable: Boolean? = null,
    @SerialName("finnkode")
    val finnkode: Long,
    @SerialName("externalAdId")
    val externalAdId: String? = null,
    @SerialName("adStatus")
    val adStatus: String? = null,
    @SerialName("finnkodeParentProject")
    val finnkodeParentProject: Long? = null,
    @SerialName("isSold")
    val isSold: Boolean = false,
    @SerialName("isHighlighted")
    val isHighlighted: Boolean? = null,
    @SerialName("isDisposed")
    val isDisposed: Boolean? = null,
    @SerialName("loginId")
    val loginId: Int? = null,
    @SerialName("createdBy")
    val createdBy: Int? = null,
    @SerialName("lastUpdatedBy")
    val lastUpdatedBy: Int? = null,
    @SerialName("orgId")
    val orgId: Int,
    @SerialName("heading")
    val heading: String? = null,
    @SerialName("collectiveAssets")
    val collectiveAssets: Int? = null,
    @SerialName("facilities")
    val facilities: List<String>? = null,
    @SerialName("images")
    override val images: List<NybyggAdDto>? = null,
    @SerialName("floorPlans")
    val floorPlans: List<NybyggAdDto>? = null,
    @SerialName("videoUrl")
    val videoUrl: String? = null,
    @SerialName("virtualViewingUrl")
    val virtualViewingUrl: String? = null,
    @SerialName("isLeisure")
    val isLeisure: Boolean? = null,
    @SerialName("requireLeadPhoneNumber")
    val requireLeadPhoneNumber: Boolean? = null,
    @SerialName("floor")
    override val floor: Int? = null,
    @SerialName("apartmentNumber")
    val apartmentNumber: String? = null,
    @SerialName("sharedCostAmount")
    val sharedCostAmount: Int? = null,
    @SerialName("outdoorAreaSize")
    override val outdoorAreaSize: String? = null,
    @SerialName("rooms")
    override val rooms: Int? = null,
    @SerialName("floorArea")
    override val floorArea: String? = null,
    @SerialName("sharedCostAmountAfterDeductionFreePeriod")
    val sharedCostAmountAfterDeductionFreePeriod: Int? = null,
    @SerialName("collectiveAssetsAmount")
    val collectiveAssetsAmount: Int? = null,
    @SerialName("estimatedValue")
    val estimatedValue: Int? = null,
    @SerialName("loanValueAmount")
    val loanValueAmount: Int? = null,
    @SerialName("loanFare")
    val loanFare: Int? = null,
    @SerialName("taxValue")
    val taxValue: Int? = null,
    @SerialName("communityTax")
    val communityTax: Int? = null,
    @SerialName("sharedCostHedge")
    val sharedCostHedge: Boolean? = null,
    @SerialName("sharedCostIncludes")
    val sharedCostIncludes: String? = null,
    @SerialName("propertyType")
    override val propertyType: String? = null,
    @SerialName("propertyTypes")
    val propertyTypes: List<String>? = null,
    @SerialName("bedrooms")
    val bedrooms: Int? = null,
    @SerialName("numberOfFloors")
    override val numberOfFloors: Int? = null,
    @SerialName("primaryRoomArea")
    val primaryRoomArea: Int? = null,
    @SerialName("usableArea")
    val usableArea: Int? = null,
    @SerialName("openArea")
    val openArea: Int? = null,
    @SerialName("usableAreaI")
    val usableAreaI: Int? = null,
    @SerialName("usableAreaB")
    val usableAreaB: Int? = null,
    @SerialName("usableAreaE")
    val usableAreaE: Int? = null,
    @SerialName("energyLabel")
    val energyLabel: String? = null,
    @SerialName("energyColorCode")
    val energyColorCode: String? = null,
    @SerialName("ownership")
    val ownership: String? = null,
    @SerialName("areaDescription")
    val areaDescription: String? = null,
    @SerialName("sunConditions")
    val sunConditions: String? = null,
    @SerialName("municipalityNumber")
    val municipalityNumber: String? = null,
    @SerialName("leaseholdUnitNumber")
    val leaseholdUnitNumber: String? = null,
    @SerialName("cadastralUnitNumber")
    val cadastralUnitNumber: String? = null,
    @SerialName("sectionNumber")
    val sectionNumber: String? = null,
    @SerialName("propertyUnitNumber")
    val propertyUnitNumber: String? = null,
    @SerialName("priceSuggestion")
    val priceSuggestion: Int? = null,
    @SerialName("salesCostSum")
    val salesCostSum: Int? = null,
    @SerialName("collectiveDebt")
    val collectiveDebt: Int? = null,
    @SerialName("totalPrice")
    override val totalPrice: Int? = null,
    @SerialName("viewingRegistrationUrl")
    val viewingRegistrationUrl: String? = null,
    @SerialName("postNumber")
    val postNumber: String? = null,
    @SerialName("postArea")
    val postArea: String? = null,
    @SerialName("streetAddress")
    override val streetAddress: String? = null,
) : NybyggAdDto
