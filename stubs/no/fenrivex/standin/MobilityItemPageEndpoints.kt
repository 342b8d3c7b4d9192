/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the vehicle item page's dealer
 * endpoints. MOBILITY-COMPANY-PROFILE answers a dealer's branding page (v1/branding-page/{orgId})
 * from the dealers it holds: the organisation (name, description, phone, address, opening hours,
 * what it offers), its other departments, its newest ads (the vehicles of MobilityEndpoints it
 * sells) and its sales people; an organisation it doesn't hold is 404. The mobility ad view
 * (ADVIEW-PROVIDER-MB, adview/{adId}) answers a vehicle of MobilityEndpoints as its item page reads
 * it: its type, title (and subtitle where one is held), price, place and the details held here (model year, mileage,
 * fuel, gearbox, its page's description and specifications), its equipment, its picture and its record in the vehicle register as a useful link;
 * the item's company profile (MOBILITY-COMPANY-PROFILE, v1/item/{adId}) is its dealer's, and 404
 * for a vehicle that no dealer sells. The ad's breadcrumbs (BREADCRUMBS, breadcrumbs/{adId}) are its
 * kind and its make, each with the search parameter that it sets. The finance links
 * (FINANCE-LINKS-OBJECT-PAGE, app_links/{adId}) asked with pipOffers carry the partners' offers for
 * a vehicle: an insurance whose yearly premium follows its price and a loan of 85 % of its price
 * over seven years, whose monthly payment is worked out at the held rate. The ad-meta lookup
 * learns each vehicle's type.
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap
import no.fenrivex.json.JsonUtils

object MobilityItemPageEndpoints {
    class Dealer(
        val orgId: Long,
        val name: String,
        val description: String,
        val phoneNumber: String,
        val street: String,
        val openingHours: List<String>,
        val sellingPoints: List<String>,
        val salesPeople: List<String>,
        val vehicleIds: List<Long>,
    )

    val dealers = ConcurrentHashMap<Long, Dealer>()

    /** A vehicle's details beside what the search shows of it: its page's text and specifications, its ad's subtitle. */
    class VehicleDetails(
        val year: Int, val mileage: Int, val fuel: String, val transmission: String,
        val description: String, val bodyType: String, val color: String, val power: Int, val seats: Int,
        val subtitle: String? = null,
    )

    val details = ConcurrentHashMap<Long, VehicleDetails>()

    fun reset() {
        details.clear()
        details[1200001] = VehicleDetails(2012, 185000, "Diesel", "Automatic", "Well kept family car, serviced every year.", "Station wagon", "Silver", 185, 5, "Newly serviced, winter tyres included")
        details[1200002] = VehicleDetails(2021, 42000, "Electric", "Automatic", "Long range, one owner.", "Sedan", "White", 283, 5)
        details[1200003] = VehicleDetails(2018, 76000, "Petrol", "Manual", "Economical and reliable.", "Hatchback", "Red", 116, 5)
        dealers.clear()
        dealers[5001] = Dealer(
            5001, "Bilhuset Oslo", "Used cars with a warranty since 1985.", "22 33 44 55", "Storgata 1, Oslo",
            listOf("Mon-Fri 09-17", "Sat 10-15"), listOf("Home delivery", "Trade-in"), listOf("Kari Selger"), listOf(1200001, 1200003),
        )
        dealers[5002] = Dealer(
            5002, "Bilhuset Bergen", "The Bergen department.", "55 66 77 88", "Kaigaten 2, Bergen",
            listOf("Mon-Fri 08-16"), listOf("Electric cars"), emptyList(), listOf(1200002),
        )
    }

    init {
        reset()
    }

    fun register(server: GwStandInServer) = with(server) {
        MobilityEndpoints.vehicles.forEach { ObjectPageEndpoints.objectPage.adTypes.putIfAbsent(it.id, adViewType(it)) }
        route("ADVIEW-PROVIDER-MB", "GET", "/adview/(\\d+)") { call ->
            val adId = call.groups[0].toLong()
            val vehicle = MobilityEndpoints.vehicles.firstOrNull { it.id == adId } ?: throw NoSuchElementException()
            json(JsonUtils.objectMapper.writeValueAsString(adView(vehicle)))
        }
        route("MOBILITY-COMPANY-PROFILE", "GET", "/v1/item/(\\d+)") { call ->
            val adId = call.groups[0].toLong()
            val dealer = dealers.values.firstOrNull { adId in it.vehicleIds } ?: throw NoSuchElementException()
            json(
                JsonUtils.objectMapper.writeValueAsString(
                    mapOf(
                        "organisationData" to organisation(dealer),
                        "location" to mapOf("street" to dealer.street, "mapInfo" to mapOf("linkTitle" to dealer.street)),
                        "active" to true,
                        "hideWriteToSeller" to false,
                    ),
                ),
            )
        }
        route("BREADCRUMBS", "GET", "/breadcrumbs/(\\d+)") { call ->
            val adId = call.groups[0].toLong()
            val vehicle = MobilityEndpoints.vehicles.firstOrNull { it.id == adId } ?: throw NoSuchElementException()
            val make = vehicle.title.substringBefore(' ')
            val steps = listOf(
                mapOf("label" to (kinds[vehicle.subVertical] ?: vehicle.subVertical), "parameters" to listOf(mapOf("key" to "sub_vertical", "value" to vehicle.subVertical))),
                mapOf("label" to make, "parameters" to listOf(mapOf("key" to "make", "value" to make))),
            )
            json(JsonUtils.objectMapper.writeValueAsString(mapOf("searchKey" to "SEARCH_ID_CAR_USED", "breadcrumbs" to steps)))
        }
        route("FINANCE-LINKS-OBJECT-PAGE", "GET", "/app_links/(\\d+)") { call ->
            val adId = call.groups[0].toLong()
            val vehicle = MobilityEndpoints.vehicles.firstOrNull { it.id == adId } ?: throw NoSuchElementException()
            json(JsonUtils.objectMapper.writeValueAsString(if (call.query("pipOffers") == "true") financeOffers(vehicle) else emptyMap()))
        }
        route("MOBILITY-COMPANY-PROFILE", "GET", "/v1/branding-page/(\\d+)") { call ->
            val dealer = dealers[call.groups[0].toLong()] ?: throw NoSuchElementException()
            json(JsonUtils.objectMapper.writeValueAsString(branding(dealer)))
        }
    }

    /** The breadcrumb label of each sub vertical. */
    private val kinds = mapOf("car" to "Cars", "mc" to "Motorcycles")

    private fun organisation(dealer: Dealer) = mapOf(
        "organisationId" to dealer.orgId,
        "name" to dealer.name,
        "description" to dealer.description,
        "phoneNumber" to dealer.phoneNumber,
        "location" to mapOf("street" to dealer.street, "mapInfo" to mapOf("linkTitle" to dealer.street)),
        "openingHoursInfo" to mapOf("state" to "Open", "stateText" to "Open", "activeOpeningHours" to dealer.openingHours.first(), "openingsHours" to dealer.openingHours),
        "uniqueSellingPoints" to dealer.sellingPoints,
        "dealerBrandingPage" to mapOf("linkUrl" to "https://127.0.0.1/dealer/${dealer.orgId}", "linkTitle" to "See the dealer's page"),
    )

    private fun branding(dealer: Dealer): Map<String, Any?> {
        val ads = MobilityEndpoints.vehicles.filter { it.id in dealer.vehicleIds }
        return mapOf(
            "organisationId" to dealer.orgId,
            "organisationData" to organisation(dealer),
            "otherLocations" to dealers.values.filter { it.orgId != dealer.orgId }.map {
                mapOf("organisationId" to it.orgId, "name" to it.name, "location" to mapOf("street" to it.street, "mapInfo" to mapOf("linkTitle" to it.street)))
            },
            "latestAds" to listOf(
                mapOf(
                    "heading" to "Newest ads",
                    "linkTitle" to "See all ${ads.size} ads",
                    "orgId" to dealer.orgId,
                    "searchKey" to "SEARCH_ID_CAR_USED",
                    "ads" to ads.map { mapOf("adId" to it.id, "title" to it.title, "subTitle" to it.location, "price" to it.price) },
                    "searchPageUrlQueryParams" to listOf(mapOf("key" to "orgId", "value" to "${dealer.orgId}")),
                ),
            ),
            "salesPersons" to dealer.salesPeople.map { mapOf("name" to it, "title" to "Sales") },
        )
    }

    /** The ad view type of a vehicle: a car's by its category, other kinds by their sub-vertical. */
    private fun adViewType(vehicle: MobilityEndpoints.Vehicle): String =
        if (vehicle.subVertical == "car") "car-used" else vehicle.subVertical

    private fun adView(vehicle: MobilityEndpoints.Vehicle): Map<String, Any?> {
        val detail = details[vehicle.id]
        val dealer = dealers.values.firstOrNull { vehicle.id in it.vehicleIds }
        return mapOf(
            "ad" to mapOf(
                "adViewType" to adViewType(vehicle),
                "title" to vehicle.title,
                "subtitle" to detail?.subtitle,
                "year" to detail?.year,
                "mileage" to detail?.mileage,
                "fuel" to detail?.fuel,
                "transmission" to detail?.transmission,
                "price" to mapOf("main" to vehicle.price),
                "location" to mapOf("postalName" to vehicle.location),
                "description" to detail?.description,
                "equipment" to vehicle.equipment,
                "images" to listOf(mapOf("uri" to "https://127.0.0.1/images/${vehicle.id}/1.jpg")),
                "make" to vehicle.title.substringBefore(' '),
                "model" to vehicle.title.substringAfter(' '),
                "bodyType" to detail?.bodyType,
                "color" to detail?.color,
                "power" to detail?.power,
                "numberOfSeats" to detail?.seats,
                "registrationNumber" to vehicle.registrationNumber,
                "usefulLinks" to listOf(mapOf("uri" to "https://127.0.0.1/vehicle-register/${vehicle.registrationNumber}", "title" to "The vehicle register's record")),
            ),
            "meta" to mapOf(
                "adId" to vehicle.id,
                "ownerId" to (dealer?.orgId ?: 3003L),
                "ownerUrn" to (dealer?.let { "sdrn:schibsted:organisation:${it.orgId}" } ?: "sdrn:schibsted:user:3003"),
                "isOrganisation" to (dealer != null),
            ),
        )
    }

    /** The loan's nominal yearly rate, in per cent, and its term in months. */
    private const val LOAN_RATE = 7.9
    private const val LOAN_MONTHS = 84

    private fun financeOffers(vehicle: MobilityEndpoints.Vehicle): Map<String, Any?> {
        val premium = maxOf(3000, vehicle.price * 4 / 100)
        val principal = vehicle.price * 85 / 100
        val monthlyRate = LOAN_RATE / 100 / 12
        val monthly = Math.round(principal * monthlyRate / (1 - Math.pow(1 + monthlyRate, -LOAN_MONTHS.toDouble())))
        val link = "https://127.0.0.1/finance"
        return mapOf(
            "insuranceOffer" to mapOf(
                "title" to "Insure the ${vehicle.title} from $premium kr a year",
                "logoHref" to "", "logoBgColor" to "#FFFFFF", "logoAlt" to "Insurance partner",
                "usps" to listOf("Free roadside assistance", "Rental car while yours is repaired"),
                "primaryButton" to mapOf("text" to "Get an insurance offer", "href" to "$link/insurance?adId=${vehicle.id}"),
                "moreOffersButton" to mapOf("text" to "Compare insurances", "href" to "$link/insurance"),
            ),
            "loanOffer" to mapOf(
                "title" to "Car loan from $monthly kr a month",
                "logoHref" to "", "logoBgColor" to "#FFFFFF", "logoAlt" to "Loan partner",
                "primaryButton" to mapOf("text" to "Apply for a car loan", "href" to "$link/loan?adId=${vehicle.id}"),
                "moreOffersButton" to mapOf("text" to "Compare loans", "href" to "$link/loan"),
                "loanExample" to mapOf(
                    "monthlyPaymentText" to "$monthly kr/month",
                    "disclosureText" to "Nominal rate $LOAN_RATE %, $principal kr over ${LOAN_MONTHS / 12} years, total ${monthly * LOAN_MONTHS} kr",
                ),
            ),
        )
    }
}
