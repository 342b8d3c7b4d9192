/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the brand collections of the
 * buyer experience service (RC-BUYER-EXPERIENCE-API, collection/brand/{brandId}). A brand's
 * collection lists the recommendation listings whose title holds one of the brand's words, as a
 * top row and a row per category, with the link to search for the brand; a signed-out request is
 * refused (401), an unknown brand is not found.
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap
import no.fenrivex.json.JsonUtils

/** What the collections endpoints answer from; tests and tries change it. */
class CollectionsData {
    class Brand(val id: String, val heading: String, val description: String, val colors: String, val words: List<String>)

    val brands = ConcurrentHashMap<String, Brand>()

    init {
        brands["oakline"] = Brand("oakline", "Oakline", "Solid oak furniture, second hand", "green/yellow", listOf("oak"))
    }
}

object CollectionsEndpoints {
    val collections = CollectionsData()

    fun register(server: GwStandInServer) = with(server) {
        route(RecommendationsEndpoints.SUGGESTIONS, "GET", "/collection/brand/([^/]+)") { call ->
            val brand = collections.brands[call.groups[0]] ?: throw NoSuchElementException()
            if (call.userId == null) return@route json("""{"error":"unauthorized"}""", 401)
            val listings = RecommendationsEndpoints.recommendations.listings.filter { listing ->
                brand.words.any { listing.title.contains(it, ignoreCase = true) }
            }
            val rows = listOf(Triple("${brand.id}-top", "TOP_RECOMMENDED_ITEMS", "${brand.heading} favourites" to listings.take(4))) +
                listings.groupBy { it.category }.map { (category, ads) -> Triple("${brand.id}-$category", "CATEGORY_RECOMMENDED_ITEMS", category to ads) }
            json(
                JsonUtils.objectMapper.writeValueAsString(
                    mapOf(
                        "heading" to brand.heading,
                        "description" to brand.description,
                        "suggestions" to rows.map { (uuid, type, row) ->
                            mapOf("uuid" to uuid, "type" to type, "id" to uuid, "heading" to row.first, "items" to row.second.map(::item))
                        },
                        "expandSearch" to mapOf(
                            "heading" to "More from ${brand.heading}",
                            "description" to "Search all listings of ${brand.heading}",
                            "link" to mapOf("path" to "/recommerce/forsale/search", "text" to "Search", "params" to mapOf("q" to listOf(brand.heading))),
                        ),
                        "theme" to mapOf("colors" to brand.colors),
                    ),
                ),
            )
        }
    }

    /** A listing as the collections and fashion answers show it. */
    internal fun item(listing: RecommendationsData.Listing) = mapOf(
        "itemId" to listing.id.toString(),
        "title" to listing.title,
        "location" to mapOf("value" to listing.location),
        "price" to mapOf("value" to "${listing.price} €"),
        "image" to mapOf("url" to "/images/${listing.id}.jpg", "width" to 400, "height" to 300),
        "labels" to emptyList<Any>(),
        "extras" to emptyList<Any>(),
        "tradeType" to "SELL",
    )
}
