package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * A vehicle ad as the mobility ad view sends it. Its adViewType (an ad type value of
 * no.fenrivex.nam2data, such as "car-used") picks the model class; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "adViewType",
    visible = true,
)
@JsonSubTypes(
    JsonSubTypes.Type(CarMobilityAd::class, names = ["car-used", "car-new", "car-leasing", "car-used-business", "car-leasing-business"]),
    JsonSubTypes.Type(BoatMobilityAd::class, names = ["boat-sale", "boat-new-sale", "boat-rent", "boat-wanted", "boat-dock"]),
    JsonSubTypes.Type(McMobilityAd::class, names = ["mc", "mc-new", "motorcycle", "moped", "atv", "snowmobile"]),
    JsonSubTypes.Type(CampingMobilityAd::class, names = ["caravan", "mobile-home"]),
    JsonSubTypes.Type(AgricultureMobilityAd::class, names = ["a-tractor", "agriculture-thresher", "agriculture-tools", "agriculture-tractor"]),
    JsonSubTypes.Type(TruckMobilityAd::class, name = "truck"),
    JsonSubTypes.Type(BusMobilityAd::class, name = "bus"),
    JsonSubTypes.Type(ConstructionMobilityAd::class, name = "construction"),
)
sealed class MobilityAd {
    abstract val adViewType: String?

    /** What every vehicle ad may carry beside its kind's own fields. */
    var title: String? = null
    var subtitle: String? = null
    var year: Int? = null
    var price: MobilityPrice? = null
    var location: MobilityLocation? = null
    var loanWarningLink: MobilityLink? = null
    var mekleDisputeResolutionUrl: String? = null
    var externalItemLink: MobilityLink? = null

    /** The body of the ad's page: the seller's text, the equipment, the pictures and the useful links. */
    var description: String? = null
    var equipment: List<String>? = null
    var images: List<MobilityLink>? = null
    var usefulLinks: List<MobilityLink>? = null
}

/** A vehicle's price: the asking price and, where the seller gives it, the total with fees. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MobilityPrice(
    val main: Int? = null,
    val total: Int? = null,
)

/** Where a vehicle is: its postal place, street address and map position. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MobilityLocation(
    val postalName: String? = null,
    val streetAddress: String? = null,
    val position: MobilityPosition? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class MobilityPosition(val latitude: Double? = null, val longitude: Double? = null)

@JsonIgnoreProperties(ignoreUnknown = true)
data class CarMobilityAd(
    override val adViewType: String? = null,
    val mileage: Int? = null,
    val fuel: String? = null,
    val transmission: String? = null,
    val videoUrl: String? = null,
    val usedCarOfTheYear: UsedCarOfTheYear? = null,
    val premium: String? = null,
    val rightToExchange: String? = null,
    val rightToExchangeInfo: String? = null,
    val warranty: String? = null,
    val serviceHistory: String? = null,
    val conditionReport: String? = null,
    val homeDelivery: String? = null,
    val make: String? = null,
    val model: String? = null,
    val bodyType: String? = null,
    val color: String? = null,
    val power: Int? = null,
    val wheelDrive: String? = null,
    val numberOfSeats: Int? = null,
    val numberOfDoors: Int? = null,
    val numberOfOwners: Int? = null,
    val firstRegistration: String? = null,
    val registrationNumber: String? = null,
) : MobilityAd()

@JsonIgnoreProperties(ignoreUnknown = true)
data class BoatMobilityAd(override val adViewType: String? = null) : MobilityAd()

@JsonIgnoreProperties(ignoreUnknown = true)
data class McMobilityAd(override val adViewType: String? = null) : MobilityAd()

@JsonIgnoreProperties(ignoreUnknown = true)
data class CampingMobilityAd(override val adViewType: String? = null) : MobilityAd()

@JsonIgnoreProperties(ignoreUnknown = true)
data class AgricultureMobilityAd(override val adViewType: String? = null) : MobilityAd()

@JsonIgnoreProperties(ignoreUnknown = true)
data class TruckMobilityAd(override val adViewType: String? = null) : MobilityAd()

@JsonIgnoreProperties(ignoreUnknown = true)
data class BusMobilityAd(override val adViewType: String? = null) : MobilityAd()

@JsonIgnoreProperties(ignoreUnknown = true)
data class ConstructionMobilityAd(override val adViewType: String? = null) : MobilityAd()

/** The used-car-of-the-year award a car ad may carry: its logo, title and a link to read more. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UsedCarOfTheYear(
    val logo: MobilityLink? = null,
    val title: String? = null,
    val link: MobilityLink? = null,
)

/** A link or image of a vehicle ad: its address and the text shown for it. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MobilityLink(
    val uri: String? = null,
    val title: String? = null,
)
