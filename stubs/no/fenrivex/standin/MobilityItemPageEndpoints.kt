/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the vehicle item page's dealer
 * endpoints. MOBILITY-COMPANY-PROFILE answers a dealer's branding page (v1/branding-page/{orgId})
 * from the dealers it holds: the organisation (name, description, phone, address, opening hours,
 * what it offers), its other departments, its newest ads (the vehicles of MobilityEndpoints it
 * sells) and its sales people; an organisation it doesn't hold is 404.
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

    fun reset() {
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
        route("MOBILITY-COMPANY-PROFILE", "GET", "/v1/branding-page/(\\d+)") { call ->
            val dealer = dealers[call.groups[0].toLong()] ?: throw NoSuchElementException()
            json(JsonUtils.objectMapper.writeValueAsString(branding(dealer)))
        }
    }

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
}
