/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the recommendation endpoints.
 * The Discover feed (RECOMMENDATIONS-API: recommendations/discover/{endpoint}, for an ad
 * .../ad/{adId}, paged by the URLs it hands out), the suggestions of the recommerce pages
 * (RC-BUYER-EXPERIENCE-API: suggestions, suggestions/{itemId}) and the ad store's rows of listed
 * ads (RC-BUYER-EXPERIENCE-AD-STORE: items?ids=), all from the listings that RecommendationsData
 * holds: an ad's suggestions are the listings of its category and those sharing a word of its title
 * (for a front page's listing, the seller's other listings).
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import mockwebserver3.MockResponse
import no.fenrivex.json.JsonUtils

/** What the recommendation endpoints answer from; tests and tries change it. */
class RecommendationsData {
    class Listing(val id: Long, val title: String, val category: String, val price: Int?, val location: String, val buyNow: Boolean = false)

    val listings = CopyOnWriteArrayList<Listing>()

    /** Gateway services that answer 500 while listed, to try the app's error states. */
    val failingServices: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Items per Discover page. */
    @Volatile var pageSize: Int = 10

    init {
        val words = mapOf(
            "Furniture" to listOf("Oak table", "Oak chair", "Sofa", "Bookshelf", "Desk lamp", "Pine table"),
            "Clothes" to listOf("Wool coat", "Denim jacket", "Rain coat", "Leather boots", "Summer dress", "Wool sweater"),
            "Bikes" to listOf("City bike", "Mountain bike", "Kids bike", "Bike helmet", "Road bike", "Bike lights"),
        )
        var id = 800_000L
        words.forEach { (category, titles) ->
            titles.forEachIndexed { i, title ->
                listings += Listing(++id, title, category, 20 * (i + 1), if (i % 2 == 0) "Helsinki" else "Turku", buyNow = i % 3 == 0)
            }
        }
    }
}

object RecommendationsEndpoints {
    val recommendations = RecommendationsData()

    const val DISCOVER = "RECOMMENDATIONS-API"
    const val SUGGESTIONS = "RC-BUYER-EXPERIENCE-API"
    const val AD_STORE = "RC-BUYER-EXPERIENCE-AD-STORE"

    fun register(server: GwStandInServer) = with(server) {
        // A page of the feed: all listings, or for an ad those of its category but the ad itself.
        route(DISCOVER, "GET", "/recommendations/discover/([^/]+)(?:/ad/(\\d+))?") { call ->
            val adId = call.groups.getOrNull(1)?.toLongOrNull()
            val page = call.query("page")?.toIntOrNull() ?: 1
            failing(DISCOVER) ?: discoverPage(call.groups[0], adId, page, call.userId != null)
        }
        route(SUGGESTIONS, "GET", "/suggestions/(\\d+)") { call ->
            val adId = call.groups[0].toLong()
            val ad = recommendations.listings.firstOrNull { it.id == adId }
            failing(SUGGESTIONS) ?: json(suggestions(ad?.let(::similarTo) ?: fromSeller(adId)))
        }
        route(SUGGESTIONS, "GET", "/suggestions") { _ ->
            failing(SUGGESTIONS) ?: json(suggestions(recommendations.listings.groupBy { it.category }.map { (category, ads) -> "category-$category" to (category to ads) }))
        }
        route(AD_STORE, "GET", "/items") { call ->
            val ids = call.request.url.queryParameterValues("ids").filterNotNull().toSet()
            failing(AD_STORE) ?: json(write(mapOf("items" to recommendations.listings.filter { it.id.toString() in ids }.map {
                mapOf("id" to it.id.toString(), "title" to it.title, "labels" to listOfNotNull(if (it.buyNow) "BUY_NOW" else null))
            })))
        }
    }

    /** The listings of an ad's category, then those sharing a word of its title; the ad itself left out. */
    private fun similarTo(ad: RecommendationsData.Listing): List<Pair<String, Pair<String, List<RecommendationsData.Listing>>>> {
        val others = recommendations.listings.filter { it.id != ad.id }
        val words = ad.title.lowercase().split(" ").toSet()
        return listOf(
            "similar" to ("More in ${ad.category}" to others.filter { it.category == ad.category }),
            "same-words" to ("Like ${ad.title}" to others.filter { other -> other.title.lowercase().split(" ").any { it in words } }),
        )
    }

    /** A front-page listing's suggestions: the seller's other listings. */
    private fun fromSeller(adId: Long): List<Pair<String, Pair<String, List<RecommendationsData.Listing>>>> {
        val listings = FrontPageEndpoints.frontPage.listings
        val ad = listings.first { it.id == adId }
        val others = listings.filter { it.ownerId == ad.ownerId && it.id != adId }
        return listOf("seller" to ("More from the seller" to others.map { RecommendationsData.Listing(it.id, it.title, "", it.price, it.location) }))
    }

    private fun GwStandInServer.failing(service: String): MockResponse? =
        if (service in recommendations.failingServices) json("""{"error":"$service is down"}""", 500) else null

    private fun write(value: Any): String = JsonUtils.getObjectMapper().writeValueAsString(value)

    private fun GwStandInServer.discoverPage(endpoint: String, adId: Long?, page: Int, loggedIn: Boolean): MockResponse {
        adId?.let { JobEndpoints.ads[it] }?.let { return json(write(JobEndpoints.recommendationsFor(it))) }
        val source = adId?.let { id -> recommendations.listings.first { it.id == id } }
        val items = recommendations.listings.filter { source == null || (it.category == source.category && it.id != source.id) }
        val size = recommendations.pageSize
        val shown = items.drop((page - 1) * size).take(size)
        val next = if (items.size > page * size) {
            listOf("recommendations/discover/$endpoint${adId?.let { "/ad/$it" } ?: ""}?page=${page + 1}")
        } else {
            emptyList()
        }
        return json(write(mapOf(
            "items" to shown.map { listing ->
                mapOf(
                    "type" to "AD",
                    "id" to listing.id.toString(),
                    "ad-type" to "RECOMMERCE",
                    "description" to listing.title,
                    "location" to listing.location,
                    "image" to mapOf("url" to "/images/${listing.id}.jpg", "width" to 400, "height" to 300),
                    "price" to mapOf("value" to listing.price),
                )
            },
            "fetchMore" to next,
            "isPersonal" to loggedIn,
            "trackingContext" to mapOf("endpoint" to endpoint),
        )))
    }

    private fun suggestions(groups: List<Pair<String, Pair<String, List<RecommendationsData.Listing>>>>): String = write(mapOf(
        "suggestions" to groups.map { (id, group) ->
            mapOf(
                "id" to id,
                "heading" to group.first,
                "expandLink" to null,
                "tracking" to null,
                "items" to group.second.map { listing ->
                    mapOf(
                        "itemId" to listing.id.toString(),
                        "title" to listing.title,
                        "location" to mapOf("value" to listing.location),
                        "price" to mapOf("value" to "${listing.price} €"),
                        "image" to mapOf("url" to "/images/${listing.id}.jpg", "width" to 400, "height" to 300),
                        "labels" to emptyList<Any>(),
                        "extras" to emptyList<Any>(),
                        "tradeType" to "SELL",
                        "tracking" to null,
                    )
                },
            )
        },
    ))
}
