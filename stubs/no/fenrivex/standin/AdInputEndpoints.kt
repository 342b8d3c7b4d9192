/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the foundation ad input's
 * endpoints. The user's ads (AD-SUMMARIES search, by status and phrase, with their actions, and one ad; ITEM-ACTION
 * delete, deactivate and mark as sold), the
 * markets to create an ad in (APPS-ADINPUT markets), the orders' payment in the payment app (APPS-ADINPUT order/vipps;
 * the payment is a stand-in that never takes money, so an order stays unpaid until it is cancelled) and the user's
 * profile with the eID check (TRUST-PROFILE), an ad's statistics (AD-STATISTICS-API, and the recommerce form of it,
 * counted from RecommerceStatisticsEndpoints' days of the listing) and the visibility products an active ad has
 * bought and can still buy (CLASSIFIED_PRODUCT_MANAGEMENT) and the user-ad upsale action of the ads offered it (their
 * management page lists those products, or, with none, the action's button to the packages), all
 * answered from AdInputData.
 */
package no.fenrivex.standin

import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.concurrent.ConcurrentHashMap
import mockwebserver3.MockResponse
import no.fenrivex.json.JsonUtils

/** What the ad input endpoints answer from; tests and tries change it. */
class AdInputData {
    /** An ad of a user: its texts, status (DRAFT, ACTIVE, INACTIVE, ...) and ad type. */
    class UserAd(
        val id: Long,
        val ownerId: Long,
        val title: String,
        val subtitle: String = "",
        val adType: String = "RECOMMERCE_SELL",
        val vertical: String = "RECOMMERCE",
        @Volatile var status: String = "ACTIVE",
        val updated: String = "2026-12-01T12:00:00Z",
    )

    /** A segment (ad type) of a market, with the values its editor starts with. */
    class Segment(
        val adType: String,
        val title: String,
        val subtitle: String? = null,
        val initAdValues: Map<String, Any?> = emptyMap(),
        val externalLink: String? = null,
    )

    class Market(val name: String, val marketType: String, val segments: List<Segment>, val externalLink: String? = null)

    class MarketGroup(val id: String, val name: String, val subtitle: String?, val markets: List<Market>, val externalLink: String? = null)

    /** An order for an ad's products (their names and total price); its payment status is "created" (unpaid) until it is cancelled. */
    class Order(val id: Long, val adId: Long, @Volatile var paymentStatus: String = "created", val lines: List<String> = emptyList(), val total: Int = 0) {
        val redirectUrl: String get() = "payment-app://pay?orderId=$id"
    }

    /** A visibility product that an active ad can buy; the urn's last part is its number. */
    class ProductOffer(val specificationUrn: String, val heading: String, val description: String, val price: Int)

    /** A product an ad has bought: it runs for its days from its start. */
    class BoughtProduct(val specificationUrn: String, val name: String, val category: String, val start: LocalDate, val days: Int)

    val userAds = ConcurrentHashMap<Long, UserAd>()
    val productOffers = mutableListOf(
        ProductOffer("urn:product:101", "Bump", "Moves the ad to the top of the list again", 49),
        ProductOffer("urn:product:102", "Top of the search", "Shows the ad first in the search for a week", 149),
    )
    val boughtProducts = ConcurrentHashMap<Long, MutableList<BoughtProduct>>()
    /** The ads whose user-ad answer carries the upsale action (their page lists the products, or, with none, its button). */
    val upsaleOffered: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    val orders = ConcurrentHashMap<Long, Order>()
    val marketGroups = mutableListOf<MarketGroup>()
    val verifiedUsers: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    init {
        val user = GwStandInServer.TEST_USER_ID
        userAds[9001] = UserAd(9001, user, "Dining table", "Oak, six chairs", status = "DRAFT")
        userAds[9002] = UserAd(9002, user, "Winter jacket", "Size M", status = "ACTIVE")
        // sold: the ad of MessagingData's conversations with Ola and Per
        userAds[1001004] = UserAd(1001004, user, "Bicycle, 7 gears", "800 kr", status = "DISPOSED")
        marketGroups += MarketGroup(
            "chair", "Marketplace", "Furniture, clothes, electronics and more",
            listOf(
                Market("Sell or give away", "RECOMMERCE", listOf(Segment("RECOMMERCE_SELL", "Sell"), Segment("RECOMMERCE_GIVEAWAY", "Give away"))),
                Market("Wanted", "BAP", listOf(Segment("RECOMMERCE_WANTED", "Wanted"))),
            ),
        )
        marketGroups += MarketGroup(
            "car", "Vehicles", "Cars, boats and motorcycles",
            listOf(
                Market(
                    "Car", "CAR",
                    listOf(
                        Segment("CAR_USED", "Used car", "Private sale"),
                        Segment("CAR_LEASING", "Leasing car", "Take over a lease", externalLink = "https://127.0.0.1/leasing/new"),
                    ),
                ),
                Market("Boat", "BOAT", listOf(Segment("BOAT_SALE", "Used boat"))),
            ),
        )
        marketGroups += MarketGroup("suitcase", "Jobs", "Post a job on the web", emptyList(), externalLink = "https://jobs.example/new")
        marketGroups += MarketGroup(
            "building", "Property", "Homes, letting and plots",
            listOf(
                Market(
                    "Homes and letting", "REALESTATE",
                    listOf(
                        Segment("REALESTATE_LETTING", "Letting", "Rent out a home", initAdValues = mapOf("rooms" to "2")),
                        Segment("REALESTATE_HOME", "Homes for sale", "Sold through a realtor", externalLink = "https://127.0.0.1/realestate/new"),
                    ),
                ),
                Market("Plots", "REALESTATE", listOf(Segment("REALESTATE_PLOT", "Plot"))),
            ),
        )
    }
}

internal object AdInputEndpoints {
    private const val SUMMARIES = "AD-SUMMARIES"
    private const val ADINPUT = "APPS-ADINPUT"
    private const val STATUS_LABELS = "DRAFT:Draft,ACTIVE:Active,INACTIVE:Inactive,DISPOSED:Sold,EXPIRED:Expired"

    val adInputData = AdInputData()

    private val labels = STATUS_LABELS.split(',').associate { it.substringBefore(':') to it.substringAfter(':') }

    private fun json(value: Any?): MockResponse = GwStandInServer.json(JsonUtils.toJson(value) ?: "null")

    private fun summary(ad: AdInputData.UserAd): Map<String, Any?> = mapOf(
        "id" to ad.id,
        "created" to ad.updated,
        "updated" to ad.updated,
        "expires" to null,
        "daysUntilExpires" to null,
        "vertical" to ad.vertical,
        "mode" to "NORMAL",
        "model" to ad.adType,
        "review" to "NONE",
        "data" to mapOf("title" to ad.title, "subtitle" to ad.subtitle),
        "externalData" to mapOf("favorites" to mapOf("value" to "0"), "clicks" to mapOf("value" to "0")),
        "state" to mapOf("label" to (labels[ad.status] ?: ad.status), "status" to ad.status, "type" to ad.status),
        "actions" to listOfNotNull(
            mapOf("label" to "Edit", "method" to "GET", "name" to "EDIT", "path" to "/edit/${ad.id}"),
            if (ad.status == "ACTIVE") {
                mapOf("label" to "Deactivate", "method" to "PUT", "name" to "PAUSE", "path" to "/ad-actions/${ad.id}/deactivate")
            } else {
                null
            },
            if (ad.status == "ACTIVE") {
                mapOf("label" to "Mark as sold", "method" to "PUT", "name" to "DISPOSE", "path" to "/ad-actions/${ad.id}/dispose")
            } else {
                null
            },
            mapOf("label" to "Delete", "method" to "DELETE", "name" to "DELETE", "path" to "/ad-actions/${ad.id}"),
        ),
    )

    /** The user's own ad, or null (not logged in, or not the user's). */
    private fun ownAd(call: GwStandInServer.Call): AdInputData.UserAd? =
        adInputData.userAds[call.groups[0].toLong()]?.takeIf { call.userId != null && it.ownerId == call.userId }

    private val notFound get() = GwStandInServer.json("""{"error":"not found"}""", 404)

    /** The ad's counts, summed from the days of its listing that the statistics stand-in keeps. */
    private fun statistics(ad: AdInputData.UserAd): Map<String, Any?> {
        val listing = RecommerceStatisticsEndpoints.statisticsData.listings[ad.id]
        val days = listing?.days.orEmpty()
        return mapOf(
            "heading" to "Statistics",
            "items" to listOf(
                mapOf("type" to "CLICKS", "label" to "Clicks", "count" to days.sumOf { it.views }),
                mapOf("type" to "FAVORITE_MARKINGS", "label" to "Favourites", "count" to days.sumOf { it.favorites }),
                mapOf("type" to "MESSAGES_RECEIVED", "label" to "Messages", "count" to days.sumOf { it.messages }),
                mapOf("type" to "EMAIL_NOTIFICATIONS", "label" to "Saved-search notifications", "count" to (listing?.notified ?: 0)),
            ),
        )
    }

    /** What the ad has bought, and how much of each product's time is left today. */
    private fun selected(product: AdInputData.BoughtProduct): Map<String, Any?> {
        val left = (product.days - ChronoUnit.DAYS.between(product.start, LocalDate.now())).coerceIn(0, product.days.toLong())
        return mapOf(
            "name" to product.name,
            "status" to if (left > 0) "ACTIVE" else "EXPIRED",
            "category" to product.category,
            "formattedDurationRemaining" to "$left days left",
            "percentageDurationRemaining" to left * 100.0 / product.days,
        )
    }

    private fun market(market: AdInputData.Market): Map<String, Any?> = mapOf(
        "name" to market.name,
        "marketType" to market.marketType,
        "isExternal" to (market.externalLink != null),
        "externalLink" to market.externalLink,
        "segments" to market.segments.map {
            mapOf(
                "adType" to it.adType,
                "initAdValues" to it.initAdValues,
                "information" to mapOf("title" to it.title, "subtitle" to it.subtitle),
                "isExternal" to (it.externalLink != null),
                "externalLink" to it.externalLink.orEmpty(),
            )
        },
    )

    fun register(server: GwStandInServer) = with(server) {
        // The logged-in user's ads: a facet is a status, a phrase filters the titles, in pages.
        route(SUMMARIES, "GET", "/search") { call ->
            val userId = call.userId ?: return@route GwStandInServer.json("""{"error":"login required"}""", 401)
            val own = adInputData.userAds.values.filter { it.ownerId == userId }.sortedBy { it.id }
            val phrase = call.query("phrase")?.takeIf { it.isNotBlank() }
            val facet = call.query("facet")?.takeIf { it.isNotBlank() }
            val matching = own.filter { ad -> phrase == null || ad.title.contains(phrase, ignoreCase = true) }
            val hits = matching.filter { ad -> facet == null || ad.status == facet }
            val offset = call.query("offset")?.toIntOrNull() ?: 0
            val limit = call.query("limit")?.toIntOrNull() ?: 50
            val facets = listOf(mapOf("name" to "ALL", "label" to "All", "total" to matching.size)) +
                matching.groupBy { it.status }.map { (status, ads) -> mapOf("name" to status, "label" to (labels[status] ?: status), "total" to ads.size) }
            json(
                mapOf(
                    "summaries" to hits.drop(offset).take(limit).map(::summary),
                    "facets" to facets,
                    "query" to mapOf("phrase" to phrase, "facet" to facet, "offset" to offset, "limit" to limit),
                    "total" to hits.size,
                ),
            )
        }
        // An ad's delete action removes the user's own ad.
        route("ITEM-ACTION", "DELETE", "/ad-actions/(\\d+)") { call ->
            val userId = call.userId ?: return@route GwStandInServer.json("""{"error":"login required"}""", 401)
            val id = call.groups[0].toLong()
            if (adInputData.userAds[id]?.ownerId != userId) return@route GwStandInServer.json("""{"error":"not found"}""", 404)
            adInputData.userAds.remove(id)
            GwStandInServer.empty(204)
        }
        // One of the user's ads, as its management page shows it.
        route(SUMMARIES, "GET", "/(\\d+)") { call ->
            val userId = call.userId ?: return@route GwStandInServer.json("""{"error":"login required"}""", 401)
            val id = call.groups[0].toLong()
            val ad = (adInputData.userAds[id] ?: MobilityAdInputEndpoints.vehicleAds[id])?.takeIf { it.ownerId == userId }
                ?: return@route GwStandInServer.json("""{"error":"not found"}""", 404)
            json(summary(ad))
        }
        // An active ad's deactivate action hides it (INACTIVE); its mark-as-sold action sells it (DISPOSED).
        for ((action, status) in listOf("deactivate" to "INACTIVE", "dispose" to "DISPOSED")) {
            route("ITEM-ACTION", "PUT", "/ad-actions/(\\d+)/$action") { call ->
                val userId = call.userId ?: return@route GwStandInServer.json("""{"error":"login required"}""", 401)
                val ad = adInputData.userAds[call.groups[0].toLong()]?.takeIf { it.ownerId == userId }
                    ?: return@route GwStandInServer.json("""{"error":"not found"}""", 404)
                if (ad.status != "ACTIVE") return@route GwStandInServer.json("""{"error":"not active"}""", 409)
                ad.status = status
                GwStandInServer.empty(204)
            }
        }
        // An order's payment in the payment app: starting it gives the address that opens the app.
        route(ADINPUT, "POST", "/order/vipps/(\\d+)") { call ->
            val order = adInputData.orders[call.groups[0].toLong()]
                ?: return@route GwStandInServer.json("""{"error":"no such order"}""", 404)
            json(mapOf("payment-redirect-url" to order.redirectUrl, "orderId" to order.id))
        }
        // The payment stand-in takes no money: the status stays as the order holds it.
        route(ADINPUT, "GET", "/order/vipps/(\\d+)/payment-status") { call ->
            val order = adInputData.orders[call.groups[0].toLong()]
                ?: return@route GwStandInServer.json("""{"error":"no such order"}""", 404)
            json(mapOf("authorization-id" to null, "payment-status" to order.paymentStatus, "payment-redirect-url" to order.redirectUrl))
        }
        route(ADINPUT, "DELETE", "/order/vipps/(\\d+)") { call ->
            val order = adInputData.orders[call.groups[0].toLong()]
                ?: return@route GwStandInServer.json("""{"error":"no such order"}""", 404)
            order.paymentStatus = "cancelled-by-user"
            GwStandInServer.empty(204)
        }
        // No payment is ever authorized by the stand-in, so there is none to confirm.
        route(ADINPUT, "POST", "/order/vipps/confirm") { _ ->
            GwStandInServer.json("""{"error":"no authorized payment"}""", 409)
        }
        // The market groups an ad can be created in; a group with a link is created on the web.
        route(ADINPUT, "GET", "/markets") { _ ->
            json(
                mapOf(
                    "marketGroups" to adInputData.marketGroups.map { group ->
                        mapOf(
                            "id" to group.id,
                            "name" to group.name,
                            "subtitleText" to group.subtitle,
                            "isExternal" to (group.externalLink != null),
                            "externalLink" to group.externalLink,
                            "markets" to group.markets.map(::market),
                        )
                    },
                ),
            )
        }
        route("AD-STATISTICS-API", "GET", "/(?:mobility/)?front/summary/(\\d+)") { call ->
            json(statistics(ownAd(call) ?: return@route notFound))
        }
        route("RECOMMERCE-STATISTICS-API", "GET", "/legacy/front/summary/(\\d+)") { call ->
            json(statistics(ownAd(call) ?: return@route notFound))
        }
        // An active ad that is offered the upsale gets its action; any other ad is left to the next part.
        route(ADINPUT, "GET", "/userad/(\\d+)") { call ->
            val ad = ownAd(call)?.takeIf { it.status == "ACTIVE" && it.id in adInputData.upsaleOffered } ?: throw NoSuchElementException()
            json(mapOf("status" to null, "upsale" to mapOf("label" to "Get more visibility", "info" to "Products that show ${ad.title} to more buyers")))
        }
        route("CLASSIFIED_PRODUCT_MANAGEMENT", "GET", "/selectedproducts/(\\d+)") { call ->
            val ad = ownAd(call) ?: return@route notFound
            json(mapOf("selectedProducts" to adInputData.boughtProducts[ad.id].orEmpty().map(::selected)))
        }
        // The products a recommerce ad can still buy: those on offer that it has not bought, in one choice (a real-estate
        // ad buys packages).
        route("CLASSIFIED_PRODUCT_MANAGEMENT", "GET", "/contexts/(\\d+)") { call ->
            val ad = ownAd(call)?.takeIf { it.vertical == "RECOMMERCE" } ?: return@route notFound
            val bought = adInputData.boughtProducts[ad.id].orEmpty().map { it.specificationUrn }.toSet()
            val choices = adInputData.productOffers.filter { it.specificationUrn !in bought }.map {
                mapOf(
                    "specificationUrn" to it.specificationUrn,
                    "heading" to it.heading,
                    "description" to it.description,
                    "price" to mapOf("rawActual" to it.price, "full" to "${it.price} kr"),
                    "selected" to false,
                    "active" to true,
                    "purchasable" to (ad.status == "ACTIVE"),
                )
            }
            // The choice's base product is the ad's listing, which an active ad has.
            json(mapOf("choices" to listOf(mapOf("heading" to "Listing", "description" to ad.title, "selected" to (ad.status == "ACTIVE"), "upsellChoices" to choices))))
        }
        // The user's profile: whether the user has passed the eID check.
        route("TRUST-PROFILE", "GET", "/profile/(\\d+)") { call ->
            val userId = call.groups[0].toLong()
            json(mapOf("userId" to userId, "fullName" to "Test User", "isVerified" to (userId in adInputData.verifiedUsers)))
        }
    }
}
