package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fritidsbolig Kjøp/Salg
 * @param access Veiinformasjon for eiendommen
 * @param anonymous Om annøren har valgt anonym eiendom
 * @param bedrooms Antall soverom for eiendommen
 * @param beds Antall sengeplasser for eiendommen
 * @param cadastres [List] med gårds- og bruksnummer, kan være flere
 * @param condition Eiendommens kvalitet/tilstand
 * @param constructionYear Byggeår
 * @param description Beskrivelse av eiendommen
 * @param disposed Om eiendommen er disponible for utleie
 * @param electronicBid Info om elektronisk budgivning for eiendommen
 * @param energyLabel Enerjilabel for eiendommen
 * @param externalAdid External ad id
 * @param floor Etasje
 * @param floorplans [List] med tegninger av eiendommen
 * @param generalText [List] med friteksttyper
 * @param localAreaName Area navn
 * @param location Lokasjon for eiendommen
 * @param metersAboveSeaLevel Meter over havet
 * @param moreInfoLinks Linker til mer informasjon
 * @param ownershipType Eierform
 * @param parkingSpots Antall parkeringsplasser
 * @param plot Tomtestorrelser og bruksformaal
 * @param propertyType Bygningstype
 * @param regulations Reguleringer av omrade
 * @param renovatedYear Rehabiliteringsar
 * @param rooms Antall rom
 * @param sellerEmails Selger email-er
 * @param sharedDebtInfo Gjeld
 * @param situation Eiendommens situasjon
 * @param summary Sammendrag
 * @param videoUrl Url til videoapplikasjon
 * @param virtualViewingUrl URL for visning av 360-produksjon
 *
 * Values: `"realestate-leisure-sale"`
 */
@Serializable
@SerialName(value = "realestate-leisure-sale")
data class RealEstateLeisureSaleAdDto(
    @SerialName(value = "adViewType")
    override val adType: kotlin.String,
    override val title: kotlin.String? = null,
    val access: kotlin.String? = null,
    val acquisition: AcquisitionDto? = null,
    val advertiserRef: kotlin.String? = null,
    val anonymous: kotlin.Boolean? = null,
    val appraisalReportUrl: kotlin.String? = null,
    val bedrooms: kotlin.Int? = null,
    val beds: kotlin.Int? = null,
    val cadastres: kotlin.collections.List<com.oblera.nmp.realestate_client.model.nam2.CadastreDto> = emptyList(),
    val condition: kotlin.String? = null,
    val constructionYear: kotlin.Int? = null,
    val contact: kotlin.collections.List<com.oblera.nmp.realestate_client.model.nam2.ContactInfoDto> = emptyList(),
    val description: kotlin.String? = null,
    val disposed: kotlin.Boolean? = null,
    val documents: kotlin.collections.List<com.oblera.nmp.realestate_client.model.nam2.DocumentDto> = emptyList(),
    val electronicBid: com.oblera.nmp.realestate_client.model.nam2.ElectronicBidDto? = null,
    val energyLabel: com.oblera.nmp.realestate_client.model.nam2.EnergyLabelDto? = null,
    val essentialInfo: kotlin.String? = null,
    val externalAdid: kotlin.String? = null,
    val facilities: kotlin.collections.List<kotlin.String> = emptyList(),
    val floor: kotlin.Int? = null,
    val floorplans: kotlin.collections.List<com.oblera.nmp.realestate_client.model.nam2.FloorPlanDto> = emptyList(),
    val generalText: kotlin.collections.List<com.oblera.nmp.realestate_client.model.nam2.GeneralTextDto> = emptyList(),
    val images: kotlin.collections.List<com.oblera.nmp.realestate_client.model.nam2.ImageDto> = emptyList(),
    val localAreaName: kotlin.String? = null,
    val location: com.oblera.nmp.realestate_client.model.nam2.LocationDto? = null,
    val metersAboveSeaLevel: kotlin.Int? = null,
    val moreInfoLinks: kotlin.collections.List<com.oblera.nmp.realestate_client.model.nam2.MoreInfoLinkDto> = emptyList(),
    val ownershipType: kotlin.String? = null,
    val parkingSpots: kotlin.Int? = null,
    val plot: com.oblera.nmp.realestate_client.model.nam2.PlotDto? = null,
    val price: com.oblera.nmp.realestate_client.model.nam2.ExtendedPriceDto? = null,
    val propertyType: kotlin.String? = null,
    val prospectusDownload: kotlin.String? = null,
    val prospectusOrder: kotlin.String? = null,
    val prospectusView: kotlin.String? = null,
    val regulations: kotlin.String? = null,
    val renovatedYear: kotlin.Int? = null,
    val rooms: kotlin.Int? = null,
    val saleTmp: com.oblera.nmp.realestate_client.model.nam2.SaleTmpDto? = null,
    val salesReportUrl: kotlin.String? = null,
    val sellerEmails: kotlin.collections.List<kotlin.String> = emptyList(),
    val sharedCost: com.oblera.nmp.realestate_client.model.nam2.SharedCostDto? = null,
    val sharedDebtInfo: kotlin.String? = null,
    val situation: kotlin.String? = null,
    val size: com.oblera.nmp.realestate_client.model.nam2.ExtendedSizeDto? = null,
    val summary: kotlin.String? = null,
    val technicalReportUrl: kotlin.String? = null,
    val videoUrl: kotlin.String? = null,
    val viewings: kotlin.collections.List<com.oblera.nmp.realestate_client.model.nam2.ViewingDto> = emptyList(),
    val virtualViewingUrl: kotlin.String? = null,
) : RealEstateAdDto()
