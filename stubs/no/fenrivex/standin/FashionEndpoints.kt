/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the fashion hub's collections
 * (RC-BUYER-EXPERIENCE-COLLECTIONS-API, GET /collections?collectionId=&client=&placement=). A
 * collection is a fashion category that FashionData holds (asked by its id, or by its title as an ad's category
 * names it), in a tree of levels (the hub's main page,
 * its categories, their sub-categories); its page names its level, its parent and its children as
 * category rows, a location filter, and a feed of the recommendation listings of the Clothes category
 * whose title holds one of the category's words, narrowed by the query (q) and the chosen locations.
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap
import no.fenrivex.json.JsonUtils

/** What the fashion endpoints answer from; tests and tries change it. */
class FashionData {
    /** A category: its level (0 = the hub's main page), its parent and the title words of its listings (none: all). */
    class Category(val id: String, val title: String, val level: Int, val parent: String?, val words: List<String>)

    val categories = ConcurrentHashMap<String, Category>()

    /** The recommendation listings' category that the hub shows. */
    @Volatile var listingCategory: String = "Clothes"

    init {
        listOf(
            Category("fashion", "Fashion", 0, null, emptyList()),
            Category("fashion-outerwear", "Outerwear", 1, "fashion", listOf("coat", "jacket")),
            Category("fashion-knitwear", "Knitwear", 1, "fashion", listOf("wool", "sweater")),
            Category("fashion-shoes", "Shoes", 1, "fashion", listOf("boots", "shoes")),
            Category("fashion-dresses", "Dresses", 1, "fashion", listOf("dress")),
            Category("fashion-coats", "Coats", 2, "fashion-outerwear", listOf("coat")),
            Category("fashion-jackets", "Jackets", 2, "fashion-outerwear", listOf("jacket")),
        ).forEach { categories[it.id] = it }
    }
}

object FashionEndpoints {
    val fashion = FashionData()

    const val COLLECTIONS = "RC-BUYER-EXPERIENCE-COLLECTIONS-API"

    fun register(server: GwStandInServer) = with(server) {
        route(COLLECTIONS, "GET", "/collections") { call ->
            if (COLLECTIONS in RecommendationsEndpoints.recommendations.failingServices) {
                return@route json("""{"error":"failing"}""", 500)
            }
            val url = call.request.url
            // a collection by its id, or by its title as an ad's category names it
            val id = url.queryParameter("collectionId") ?: "fashion"
            val category = fashion.categories[id] ?: fashion.categories.values.firstOrNull { it.title.equals(id, ignoreCase = true) }
                ?: throw NoSuchElementException()
            val query = url.queryParameter("q").orEmpty()
            val locations = url.queryParameterValues("location").filterNotNull()
            json(JsonUtils.objectMapper.writeValueAsString(page(category, query, locations)))
        }
    }

    private fun page(category: FashionData.Category, query: String, locations: List<String>): Map<String, Any?> {
        val clothes = RecommendationsEndpoints.recommendations.listings.filter { it.category == fashion.listingCategory }
        val inCategory = clothes.filter { listing -> category.words.isEmpty() || category.words.any { listing.title.contains(it, ignoreCase = true) } }
        val listings = inCategory.filter { listing ->
            query.split(' ').filter { it.isNotBlank() }.all { listing.title.contains(it, ignoreCase = true) } &&
                (locations.isEmpty() || listing.location in locations)
        }
        val parent = category.parent?.let { fashion.categories[it] }
        // the row below the title: the category's children, or at the deepest level its siblings
        val children = fashion.categories.values.filter { it.parent == category.id }.sortedBy { it.id }
        val row = children.ifEmpty { fashion.categories.values.filter { it.parent != null && it.parent == category.parent }.sortedBy { it.id } }
        val params = mapOf("collectionId" to listOf(category.id)) + (if (locations.isEmpty()) emptyMap() else mapOf("location" to locations))
        return mapOf(
            "type" to "COLLECTION",
            "metadata" to mapOf("collectionId" to category.id, "params" to params, "resultCount" to listings.size),
            "search" to mapOf(
                "query" to mapOf("id" to "q", "value" to query),
                "params" to mapOf("collectionId" to listOf(category.id)),
                "placeholder" to "Search in ${category.title}",
            ),
            "title" to category.title,
            "categories" to mapOf(
                "currentLevel" to category.level,
                "levels" to listOf(
                    mapOf("title" to (parent ?: category).title, "entries" to listOf(entry(parent ?: category, parent == null))),
                    mapOf("title" to category.title, "entries" to row.map { entry(it, it.id == category.id) }),
                ),
            ),
            "filters" to listOf(
                mapOf(
                    "uuid" to "location",
                    "name" to "Location",
                    "displayName" to "Location",
                    "type" to "PILL",
                    "values" to inCategory.map { it.location }.distinct().sorted().map { location ->
                        mapOf(
                            "uuid" to "location-$location",
                            "displayName" to location,
                            "value" to location,
                            "selected" to (location in locations),
                            "params" to mapOf("location" to listOf(location)),
                        )
                    },
                ),
            ),
            "sections" to listOf(
                mapOf("type" to "FEED", "uuid" to "${category.id}-feed", "title" to category.title, "items" to listings.map(CollectionsEndpoints::item)),
            ),
            "paging" to mapOf("page" to 1, "isEndOfPaging" to true),
        )
    }

    private fun entry(category: FashionData.Category, selected: Boolean) = mapOf(
        "uuid" to category.id,
        "selected" to selected,
        "link" to mapOf("path" to "/collections", "text" to category.title, "params" to mapOf("collectionId" to listOf(category.id))),
    )
}
