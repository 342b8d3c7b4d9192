/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the recommerce listing statistics
 * (RECOMMERCE-STATISTICS-API). It keeps, for each of the user's ads (AdInputEndpoints' user ads),
 * the visits of each day and the people who made them, and answers the listing's counts (summed
 * from those days), its days, its saved-search notifications and tips that follow from the counts,
 * and the ad's older user-ad answer (APPS-ADINPUT userad), which offers no upsale; and the order of
 * extra visibility for one of those ads (APPS-ADINPUT order/choices: products that AdInputEndpoints
 * offers), which stays unpaid in AdInputEndpoints' orders, as the payment stand-in takes no money.
 */
package no.fenrivex.standin

import java.net.URLDecoder
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import mockwebserver3.MockResponse
import no.fenrivex.json.JsonUtils

/** What the statistics endpoints answer from; tests and tries change it. */
class RecommerceStatisticsData {
    /** One day of a listing: its clicks (those the extra visibility brought among them), new favourites and messages. */
    class Day(val date: LocalDate, val views: Long, val carousel: Long = 0, val favorites: Long = 0, val messages: Long = 0)

    /** A visit: who came (null: not logged in) and on which day. */
    class Visit(val userId: Long?, val date: LocalDate)

    class Listing(
        val days: MutableList<Day> = mutableListOf(),
        val visits: MutableList<Visit> = mutableListOf(),
        @Volatile var notified: Int = 0,
        @Volatile var searchesToNotify: Int = 0,
    )

    val listings = ConcurrentHashMap<Long, Listing>()

    init {
        val today = LocalDate.now()
        listings[9002] = Listing(
            days = mutableListOf(
                Day(today.minusDays(40), views = 30, favorites = 1),
                Day(today.minusDays(3), views = 12, carousel = 4, favorites = 2, messages = 1),
                Day(today.minusDays(1), views = 8, carousel = 2, favorites = 1, messages = 2),
            ),
            visits = mutableListOf(Visit(2001, today.minusDays(3)), Visit(2001, today.minusDays(1)), Visit(2002, today.minusDays(1)), Visit(null, today.minusDays(1))),
            notified = 7,
            searchesToNotify = 3,
        )
    }
}

internal object RecommerceStatisticsEndpoints {
    private const val SERVICE = "RECOMMERCE-STATISTICS-API"

    val statisticsData = RecommerceStatisticsData()

    private fun json(value: Any?): MockResponse = GwStandInServer.json(JsonUtils.toJson(value) ?: "null")

    /** The listing of one of the user's own ads, or the error to answer. */
    private fun listing(call: GwStandInServer.Call): Pair<Long, RecommerceStatisticsData.Listing>? {
        val userId = call.userId ?: return null
        val id = call.groups[0].toLong()
        AdInputEndpoints.adInputData.userAds[id]?.takeIf { it.ownerId == userId } ?: return null
        return id to statisticsData.listings.getOrPut(id) { RecommerceStatisticsData.Listing() }
    }

    private val notFound get() = GwStandInServer.json("""{"error":"not found"}""", 404)

    private val nextOrderId = AtomicLong(7501)

    fun register(server: GwStandInServer) = with(server) {
        // Extra visibility for one of the user's ads: each chosen product must be on offer; the order waits for payment.
        route("APPS-ADINPUT", "POST", "/order/choices/(\\d+)") { call ->
            val ad = AdInputEndpoints.adInputData.userAds[call.groups[0].toLong()]?.takeIf { it.ownerId == call.userId } ?: return@route notFound
            val urns = call.body.split('&').firstOrNull { it.startsWith("choices=") }
                ?.let { URLDecoder.decode(it.removePrefix("choices="), "UTF-8") }.orEmpty().split(',').filter { it.isNotBlank() }
            val offers = AdInputEndpoints.adInputData.productOffers
            val products = urns.map { urn -> offers.firstOrNull { it.specificationUrn == urn } ?: return@route GwStandInServer.json("""{"error":"$urn is not offered"}""", 400) }
            if (products.isEmpty()) return@route GwStandInServer.json("""{"error":"no product chosen"}""", 400)
            val orderId = nextOrderId.getAndIncrement()
            AdInputEndpoints.adInputData.orders[orderId] = AdInputData.Order(orderId, ad.id, lines = products.map { it.heading }, total = products.sumOf { it.price })
            json(mapOf("order-id" to orderId, "is-completed" to false))
        }
        route(SERVICE, "GET", "/listings/(\\d+)/statistics") { call ->
            val (id, listing) = listing(call) ?: return@route notFound
            val visitsPerPerson = listing.visits.filter { it.userId != null }.groupingBy { it.userId }.eachCount()
            json(
                mapOf(
                    "listingId" to id,
                    "leads" to mapOf("listings" to listing.days.sumOf { it.messages }, "favorites" to listing.days.sumOf { it.favorites }),
                    "views" to mapOf("carousel" to listing.days.sumOf { it.carousel }),
                    "visitors" to mapOf(
                        "logged" to visitsPerPerson.size,
                        "anonymous" to listing.visits.count { it.userId == null },
                        "toBe" to visitsPerPerson.count { it.value > 1 },
                        "notToBe" to visitsPerPerson.count { it.value == 1 },
                    ),
                    "shares" to 0,
                ),
            )
        }
        route(SERVICE, "GET", "/listings/(\\d+)/histogram") { call ->
            val (_, listing) = listing(call) ?: return@route notFound
            json(
                mapOf(
                    "items" to listing.days.sortedBy { it.date }.map {
                        mapOf(
                            "date" to it.date.toString(),
                            "views" to it.views,
                            "favorites" to it.favorites,
                            "favoritesChange" to it.favorites,
                            "listings" to it.messages,
                            "carousel" to it.carousel,
                        )
                    },
                ),
            )
        }
        route(SERVICE, "GET", "/listings/(\\d+)/notifications") { call ->
            val (_, listing) = listing(call) ?: return@route notFound
            json(mapOf("availableCount" to listing.notified, "potentialCount" to listing.searchesToNotify))
        }
        // The older user-ad endpoint that the page reads the ad's upsale from: the stand-in sells no visibility, so none.
        route("APPS-ADINPUT", "GET", "/userad/(\\d+)") { call ->
            listing(call) ?: return@route notFound
            json(mapOf("status" to null, "upsale" to null))
        }
        // A listing that few people opened in the last week gets the extra visibility tip.
        route(SERVICE, "GET", "/listings/(\\d+)/tips") { call ->
            val (id, listing) = listing(call) ?: return@route notFound
            val lastWeek = LocalDate.now().minusDays(7)
            val recentViews = listing.days.filter { it.date > lastWeek }.sumOf { it.views }
            json(
                mapOf(
                    "tips" to listOfNotNull(
                        if (recentViews < 50) {
                            mapOf(
                                "title" to "Be seen by more buyers",
                                "type" to "pole_position",
                                "description" to "Your listing had $recentViews clicks this week. Extra visibility puts it first in the search.",
                                "cta_label" to "Buy extra visibility",
                                "cta_path" to "app://statistics/buy-extra-visibility?targetUrl=app%3A%2F%2Fad%2F$id",
                            )
                        } else {
                            null
                        },
                    ),
                ),
            )
        }
    }
}
