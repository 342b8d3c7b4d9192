/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the vehicle landing page.
 * MOBILITY-LANDING-PAGE answers a sub vertical's page from the vehicles it holds: its categories with
 * their counts, the collections, the user's last searches of that vertical (kept by SearchEndpoints,
 * so a deleted one is gone), the vehicles as recommendations and the tools block. TJM-LANDING-PAGE
 * answers the sale guide's banner and, for a registration number of a vehicle it holds, the guide's
 * address for it (404 for an unknown number). The vehicle search keys' searches (SearchEndpoints) look
 * through the same vehicles (whose entries, "docs", carry their facts and flags), offer their orders ([sorts]) and keep a
 * signed-in user's search among the last searches of its sub vertical; so does ad input's vehicle lookup by registration number (APPS-ADINPUT: 204 for an
 * unknown number, 400 with the recommended ad model for a vehicle of another ad model). MOBILITY-SEARCH highlights answers
 * the equipment of each asked vehicle (adId) as its highlights; filter-info answers the filter info card that it holds for a vehicle search key (204 for a search without one). TJM-APPS-API's
 * sales options answer, for a vehicle it holds, each partner's offer to sell it, with the partner's page for its number.
 */
package no.fenrivex.standin

import java.util.concurrent.CopyOnWriteArrayList
import no.fenrivex.json.JsonUtils

object MobilityEndpoints {
    class Vehicle(
        val id: Long, val subVertical: String, val category: String, val title: String, val price: Int, val registrationNumber: String, val location: String = "Oslo",
        val year: Int? = null, val mileage: Int? = null, val fuel: String? = null, val flags: List<String> = emptyList(),
        /** When the ad was published. */
        val published: Long = System.currentTimeMillis(),
        /** The equipment that the vehicle search highlights. */
        val equipment: List<String> = emptyList(),
    )

    val vehicles = CopyOnWriteArrayList<Vehicle>()

    /** Each sub vertical's categories: title, category and search key. */
    private val categories = mapOf(
        "car" to listOf(Triple("Used cars", "used", "SEARCH_ID_CAR_USED"), Triple("Electric cars", "electric", "SEARCH_ID_CAR_USED")),
        "mc" to listOf(Triple("Motorcycles", "used", "SEARCH_ID_MC_USED")),
    )

    /** The ad model (ad-in type) that a vehicle of each sub vertical is listed under. */
    private val adModels = mapOf("car" to "CAR_USED", "mc" to "MOTORCYCLE")

    /** The filter info card of each vehicle search key that has one. */
    val filterInfoCards = mutableMapOf<String, Map<String, String>>()

    /** The partners that offer to sell a vehicle for its owner: name and page. */
    private val salesPartners = listOf("CarBuyer" to "https://127.0.0.1/partner/carbuyer")

    /** While true the landing page's service answers 500. */
    @Volatile var landingPageFailing = false

    fun reset() {
        landingPageFailing = false
        filterInfoCards.clear()
        filterInfoCards["SEARCH_ID_CAR_USED"] = mapOf(
            "messageId" to "car-used-location",
            "title" to "Find cars near you",
            "message" to "Pick a place to see the cars for sale there.",
            "dismissButtonText" to "Got it",
        )
        vehicles.clear()
        vehicles += Vehicle(1200001, "car", "used", "Volvo V70 2.4", 89000, "AB12345", "Oslo", 2008, 180000, "Diesel", equipment = listOf("Tow bar"))
        vehicles += Vehicle(1200002, "car", "electric", "Tesla Model 3", 259000, "EL54321", "Bergen", 2021, 40000, "Electric")
        vehicles += Vehicle(1200003, "car", "used", "Toyota Corolla", 129000, "CD23456", "Trondheim", 2015, 95000, "Petrol", listOf("sold"))
        vehicles += Vehicle(1200004, "mc", "used", "Honda CB500", 55000, "MC1234", "Bergen")
    }

    init {
        reset()
        // Where the vehicles' places lie, for the search map's pins (RecommerceSearchMapEndpoints).
        RecommerceSearchMapEndpoints.places += mapOf("Oslo" to (59.9139 to 10.7522), "Bergen" to (60.3913 to 5.3221), "Trondheim" to (63.4305 to 10.3951))
    }

    /** The orders that a vehicle search offers: the held order first, then by price. */
    val sorts = listOf(mapOf("sort" to "RELEVANCE", "description" to "Most relevant"), mapOf("sort" to "PRICE_ASC", "description" to "Lowest price"), mapOf("sort" to "PRICE_DESC", "description" to "Highest price"))

    /** The sub vertical whose vehicles a search key looks through; null for any other search key. */
    fun subVertical(searchKey: String): String? = categories.entries.firstOrNull { (_, keys) -> keys.any { it.third == searchKey } }?.key

    /** The vehicles that a vehicle search key's search looks through, narrowed by its "category"; null for any other search key. */
    fun searchListings(searchKey: String, params: Map<String, List<String>>): List<FrontPageData.Listing>? {
        val subVerticals = categories.filterValues { keys -> keys.any { it.third == searchKey } }.keys.ifEmpty { return null }
        val picked = params["category"].orEmpty()
        return vehicles.filter { it.subVertical in subVerticals && (picked.isEmpty() || it.category in picked) }
            .map { FrontPageData.Listing(it.id, it.title, it.price, it.location, ownerId = dealerOf(it.id)) }
    }

    /** The organisation id of the dealer that sells vehicle [id] (MobilityItemPageEndpoints' dealers); 0 for a private seller's. */
    private fun dealerOf(id: Long): Long = MobilityItemPageEndpoints.dealers.values.firstOrNull { id in it.vehicleIds }?.orgId ?: 0

    /** The vehicle entries (price, facts and flags) of a vehicle search's page of listings [ids]; null when none is a vehicle. */
    fun docs(ids: List<Long>): List<Map<String, Any?>>? =
        ids.mapNotNull { id -> vehicles.firstOrNull { it.id == id } }.ifEmpty { null }?.map { vehicle ->
            mapOf(
                "id" to "${vehicle.id}", "heading" to vehicle.title, "price" to mapOf("amount" to vehicle.price), "location" to vehicle.location,
                "year" to vehicle.year, "mileage" to vehicle.mileage, "fuel" to vehicle.fuel, "flags" to vehicle.flags, "timestamp" to vehicle.published,
            )
        }

    private fun landingPage(subVertical: String, appName: String): Map<String, Any?> {
        val own = vehicles.filter { it.subVertical == subVertical }
        val lastSearches = SearchEndpoints.search.lastSearches.filter { it.appName == appName && it.vertical == subVertical.uppercase() }
        return mapOf(
            "title" to subVertical.replaceFirstChar { it.uppercase() } + " market",
            "categories" to mapOf(
                "header" to "Categories",
                "items" to categories[subVertical].orEmpty().map { (title, category, searchKey) ->
                    mapOf(
                        "title" to title,
                        "hits" to own.count { it.category == category }.toString(),
                        "searchKey" to searchKey,
                        "params" to listOf(mapOf("key" to "category", "value" to category)),
                    )
                },
            ),
            "collections" to mapOf(
                "header" to "Collections",
                "items" to listOf(mapOf("id" to "cheap", "title" to "Under 100 000", "hits" to own.count { it.price < 100000 }.toString(), "searchKey" to categories[subVertical]?.first()?.third, "searchParams" to listOf(mapOf("key" to "price_to", "value" to "100000")), "subVertical" to subVertical)),
            ),
            "lastSearches" to mapOf(
                "header" to "Your last searches",
                "items" to lastSearches.map { mapOf("description" to it.params.values.flatten().joinToString(", ").ifEmpty { it.searchKey }, "searchKey" to it.searchKey, "params" to it.params.map { (key, values) -> mapOf("key" to key, "value" to values) }) },
            ),
            "recommendations" to mapOf(
                "header" to "Recommended for you",
                "items" to own.map { mapOf("itemId" to it.id.toString(), "title" to it.title, "price" to "${it.price} kr", "metadata" to it.registrationNumber.take(2)) },
            ),
            "evergreen" to mapOf(
                "toolsSection" to mapOf(
                    "header" to "Tools",
                    "items" to listOf(mapOf("title" to "Sale guide", "body" to "Sell your vehicle step by step", "type" to "Contract", "url" to "https://127.0.0.1/guide")),
                ),
            ),
        )
    }

    fun register(server: GwStandInServer) = with(server) {
        val mapper = JsonUtils.getObjectMapper()
        route("MOBILITY-LANDING-PAGE", "GET", "/mobility-landing-page/v1/landing-page") { call ->
            val subVertical = call.query("subVertical") ?: return@route json("""{"error":"subVertical is required"}""", 400)
            if (landingPageFailing) json("""{"error":"landing page is down"}""", 500)
            else json(mapper.writeValueAsString(landingPage(subVertical, no.fenrivex.searchdata.searchClientName)))
        }
        route("TJM-LANDING-PAGE", "GET", "/tjm-landing-page/api/banner") { _ ->
            json(
                mapper.writeValueAsString(
                    mapOf(
                        "type" to "GuideEntry",
                        "content" to mapOf(
                            "title" to "Sell your vehicle",
                            "body" to listOf("Get a guide for the sale of your vehicle."),
                            "button" to mapOf("id" to "guide", "type" to "Primary", "text" to "Start the guide"),
                        ),
                    ),
                ),
            )
        }
        route("MOBILITY-SEARCH", "GET", "/highlights") { call ->
            val asked = call.request.url.queryParameterValues("adId")
            val highlights = vehicles.filter { "${it.id}" in asked && it.equipment.isNotEmpty() }
                .associate { vehicle -> "${vehicle.id}" to vehicle.equipment.map { mapOf("text" to it, "category" to "EQUIPMENT") } }
            json(mapper.writeValueAsString(mapOf("highlights" to highlights)))
        }
        route("MOBILITY-SEARCH", "GET", "/filter-info") { call ->
            val card = filterInfoCards[call.query("searchKey")] ?: return@route empty(204)
            json(mapper.writeValueAsString(card))
        }
        // The used-car search's motor promotion: how many used cars are for sale, and a button to the sale guide.
        route("TJM-APPS-API", "GET", "/api/sales-options/model") { call ->
            val vehicle = vehicles.firstOrNull { it.registrationNumber.equals(call.query("registrationNumber"), ignoreCase = true) }
            val options = if (vehicle == null) emptyList() else salesPartners.map { (partner, page) ->
                mapOf(
                    "component" to "section",
                    "bordered" to true,
                    "paragraphs" to listOf(mapOf("header" to mapOf("text" to "Let $partner sell it", "type" to "H3"), "body" to mapOf("text" to "$partner buys your ${vehicle.title} as it is."))),
                    "items" to listOf(
                        mapOf("component" to "list", "items" to listOf("No showings", "Paid within two days")),
                        mapOf("component" to "button", "text" to "Get an offer from $partner", "type" to "Secondary", "externalUrl" to "$page?registrationNumber=${vehicle.registrationNumber}"),
                    ),
                )
            }
            json(mapper.writeValueAsString(mapOf("options" to options, "tracking" to mapOf("@type" to "View", "object" to mapOf("@id" to "sales-options")))))
        }
        route("SEARCH-QUEST", "GET", "/motorpromo") { _ ->
            val forSale = vehicles.count { it.subVertical == "car" }
            json(
                mapper.writeValueAsString(
                    mapOf(
                        "content" to mapOf(
                            "title" to "Check your car before you sell",
                            "body" to listOf("$forSale cars for sale here now"),
                            "button" to mapOf(
                                "id" to "check-car-button", "type" to "Primary", "text" to "Check your car",
                                "url" to "https://127.0.0.1/guide", "external" to true,
                                "tracking" to mapOf("@type" to "Click", "object" to mapOf("@id" to "check-car-button")),
                            ),
                        ),
                        "tracking" to mapOf("@type" to "View", "object" to mapOf("@id" to "motor-promo")),
                    ),
                ),
            )
        }
        route("APPS-ADINPUT", "GET", "/vehicle/lookup/(\\w+)/(\\w+)(?:/([\\w-]+))?") { call ->
            val (adType, registrationNumber, variantId) = call.groups
            val vehicle = vehicles.firstOrNull { it.registrationNumber.equals(registrationNumber, ignoreCase = true) }
                ?: return@route empty(204)
            val adModel = adModels.getValue(vehicle.subVertical)
            if (!adModel.equals(adType, ignoreCase = true)) {
                return@route json(mapper.writeValueAsString(mapOf("reason" to "IncorrectAdModel", "context" to mapOf("recommendedAdModel" to adModel))), 400)
            }
            val variants = listOf("${vehicle.id}-1", "${vehicle.id}-2").filter { variantId.isEmpty() || it == variantId }
            if (variants.isEmpty()) return@route empty(204)
            json(mapper.writeValueAsString(mapOf("make" to vehicle.title.substringBefore(' '), "summary" to vehicle.title, "variants" to variants.map { mapOf("id" to it) })))
        }
        route("TJM-LANDING-PAGE", "POST", "/tjm-landing-page/api/vehicle-info") { call ->
            val body = mapper.readTree(call.body)
            val registrationNumber = body["registrationNumber"]?.asText().orEmpty().replace(" ", "").uppercase()
            val vehicle = vehicles.firstOrNull { it.registrationNumber == registrationNumber }
                ?: return@route json("""{"error":"unknown registration number"}""", 404)
            val mileage = body["mileage"]?.takeUnless { it.isNull }?.asLong()
            json(mapper.writeValueAsString(mapOf("redirectUrl" to "https://127.0.0.1/guide/${vehicle.id}" + (mileage?.let { "?mileage=$it" } ?: ""))))
        }
    }
}
