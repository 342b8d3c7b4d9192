/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the front page's endpoints. The
 * market grid (MARKETPLACE-NAV-BAR, public/v6 and public/v7 categories), the recommendations feed
 * (FRONTPAGE-API, recommendations/v1, in batches over the listings it holds) and the ad config of
 * the front page's banner slots (ADVERTISING-CONFIG), all answered from FrontPageData.
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import mockwebserver3.MockResponse
import no.fenrivex.json.JsonUtils

/** What the front page's endpoints answer from; tests and tries change it. */
class FrontPageData {
    /** A market of the grid: it leads to a search (searchKey), a web path, or a web path that the app opens itself (navPath). */
    class Market(
        val id: String,
        val label: String,
        val icon: String,
        val searchKey: String? = null,
        val searchParams: Map<String, List<String>> = emptyMap(),
        val path: String? = null,
        val navPath: String? = null,
        val external: Boolean = false,
    )

    /** A listing that the recommendations feed may show. */
    class Listing(val id: Long, val title: String, val price: Int?, val location: String, val ownerId: Long)

    /** A banner slot of the front page. */
    class Slot(val id: String, val type: String, val adUnitPath: String, val start: Int? = null, val interval: Int? = null)

    val markets = CopyOnWriteArrayList<Market>()
    val listings = CopyOnWriteArrayList<Listing>()
    val slots = CopyOnWriteArrayList<Slot>()

    /** Gateway services that answer 500 while listed, to try the app's error states. */
    val failingServices: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Listings per recommendations batch; an inline banner slot follows every [nativeEvery] items. */
    @Volatile var batchSize: Int = 12
    @Volatile var nativeEvery: Int = 6

    init {
        listOf(
            Market("furniture", "Huonekalut ja sisustus", "chair", searchKey = "SEARCH_ID_BAP_COMMON", searchParams = mapOf("category" to listOf("0.78"))),
            Market("clothes", "Vaatteet ja kengät", "shirt", searchKey = "SEARCH_ID_BAP_COMMON", searchParams = mapOf("category" to listOf("0.71"))),
            Market("cars", "Autot", "carright", navPath = "/mobility/landing"),
            Market("homes", "Asunnot", "house", path = "/realestate/homes", external = true),
        ).forEach { markets += it }
        (1..40).forEach { i ->
            listings += Listing(
                id = 900_000L + i,
                title = "Listing $i",
                price = 10 * i,
                location = if (i % 2 == 0) "Helsinki" else "Tampere",
                ownerId = if (i % 10 == 0) GwStandInServer.TEST_USER_ID else 3003L,
            )
        }
        slots += Slot("front-recommendation", "RECOMMENDATION", "/stand-in/frontpage/recommendation")
        slots += Slot("front-intermingle", "INTERMINGLE", "/stand-in/frontpage/intermingle", start = 4, interval = 10)
    }
}

object FrontPageEndpoints {
    val frontPage = FrontPageData()

    private const val MARKETS = "MARKETPLACE-NAV-BAR"
    private const val FRONTPAGE = "FRONTPAGE-API"
    private const val ADVERTISING = "ADVERTISING-CONFIG"

    fun register(server: GwStandInServer) = with(server) {
        // v6 is the older grid: the mobile profile has no external markets.
        route(MARKETS, "GET", "/public/v6/categories") { call ->
            failing(MARKETS) ?: json(marketGrid(includeExternal = call.query("profile") != "mobile"))
        }
        route(MARKETS, "GET", "/public/v7/categories") { _ ->
            failing(MARKETS) ?: json(marketGrid(includeExternal = true))
        }
        // The first batch; a logged-in user is not shown their own listings.
        route(FRONTPAGE, "GET", "/recommendations/v1/android") { call ->
            failing(FRONTPAGE) ?: json(recommendations(page = 1, userId = call.userId))
        }
        // A next batch, named by the query that the previous batch handed out.
        route(FRONTPAGE, "GET", "/recommendations/v1") { call ->
            val page = call.query("query")?.removePrefix("page:")?.toIntOrNull()
            failing(FRONTPAGE) ?: if (page == null) json("""{"error":"query is required"}""", 400)
            else json(recommendations(page, call.userId))
        }
        // The front page's banner slots; other pages have none here.
        route(ADVERTISING, "POST", "/api/advertising/config") { call ->
            val request = JsonUtils.getObjectMapper().readTree(call.body)
            failing(ADVERTISING) ?: json(adConfig(request.path("pageType").asText()))
        }
    }

    private fun GwStandInServer.failing(service: String): MockResponse? =
        if (service in frontPage.failingServices) json("""{"error":"$service is down"}""", 500) else null

    private fun marketGrid(includeExternal: Boolean): String = JsonUtils.getObjectMapper().writeValueAsString(
        mapOf(
            "variant" to "EXPANDABLE",
            "markets" to frontPage.markets.filter { includeExternal || !it.external }.mapIndexed { index, market ->
                mapOf(
                    "id" to market.id,
                    "label" to market.label,
                    "is_external" to market.external,
                    "icon" to mapOf("type" to "embedded", "warp_icon_name" to market.icon),
                    "destinations" to mapOf(
                        "priority" to listOfNotNull(
                            market.searchKey?.let { "search" },
                            market.navPath?.let { "nav_path" },
                            market.path?.let { "path" },
                        ),
                        "path" to market.path,
                        "nav_path" to market.navPath,
                        "search_target" to market.searchKey?.let { key ->
                            mapOf(
                                "search_key" to key,
                                "search_parameters" to market.searchParams.map { (k, v) -> mapOf("key" to k, "values" to v) },
                            )
                        },
                    ),
                    "tracking" to mapOf(
                        "name" to "Market clicked",
                        "object" to mapOf("id" to market.id, "element_type" to "MarketButton", "position" to "$index"),
                        "target" to mapOf("id" to market.id, "type" to "Market", "name" to market.label),
                        "vertical" to mapOf("name" to "common-pages", "type" to "frontpage"),
                    ),
                )
            },
        ),
    )

    private fun recommendations(page: Int, userId: Long?): String {
        val visible = frontPage.listings.filter { userId == null || it.ownerId != userId }
        val batch = visible.drop((page - 1) * frontPage.batchSize).take(frontPage.batchSize)
        val items = mutableListOf<Map<String, Any?>>()
        batch.forEachIndexed { index, listing ->
            items += mapOf(
                "type" to "AD",
                "id" to listing.id.toString(),
                "ad-type" to "RECOMMERCE",
                "description" to listing.title,
                "image" to mapOf("url" to "/images/${listing.id}.jpg", "type" to "image", "description" to listing.title),
                "price" to mapOf("value" to listing.price),
                "location" to listing.location,
                "tracking" to mapOf(
                    "pulse" to mapOf(
                        "recommendation" to listOf(
                            mapOf("@type" to "View", "object" to mapOf("@id" to listing.id.toString(), "@type" to "ClassifiedAd")),
                            mapOf("@type" to "Click", "object" to mapOf("@id" to listing.id.toString(), "@type" to "ClassifiedAd")),
                        ),
                    ),
                ),
            )
            if ((index + 1) % frontPage.nativeEvery == 0) items += mapOf("type" to "NATIVE", "id" to "native-$page-$index")
        }
        val hasMore = visible.size > page * frontPage.batchSize
        return JsonUtils.getObjectMapper().writeValueAsString(
            mapOf(
                "header" to if (userId != null) "Suggestions for you" else "Popular right now",
                "items" to items,
                "fetchMore" to if (hasMore) listOf("page:${page + 1}") else emptyList(),
            ),
        )
    }

    private fun adConfig(pageType: String): String = JsonUtils.getObjectMapper().writeValueAsString(
        mapOf(
            "verticalLevel1" to "frontpage",
            "adServer" to mapOf("gam" to mapOf("networkId" to "stand-in", "targeting" to listOf(mapOf("key" to "page", "value" to listOf(pageType))))),
            "placements" to if (pageType != "FRONT") emptyList() else frontPage.slots.map { slot ->
                mapOf(
                    "id" to slot.id,
                    "type" to slot.type,
                    "slotName" to slot.id,
                    "adUnitPath" to slot.adUnitPath,
                    "mediaTypes" to listOf(mapOf("width" to 300, "height" to 250, "kind" to "DISPLAY")),
                    "intermingle" to slot.start?.let { mapOf("start" to it, "interval" to slot.interval) },
                )
            },
        ),
    )
}
