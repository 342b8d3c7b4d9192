/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the search foundation's endpoints.
 * The experiment service (AMPLITUDE-EXPERIMENTS: every experiment asked for is answered with the
 * control variant, as a user outside all tests gets, or the challenger where SearchData puts the user
 * in it) and the last searches (SEARCH-LASTSEARCH: kept
 * per app name, listed, narrowed by search key and deleted by id, vertical or all), answered from
 * SearchData, and the search itself (SEARCH-QUEST, search/{searchKey}: the listings that
 * FrontPageData holds, narrowed by the query "q", the "location" filter, the seller ("orgId") and "price_from"/"price_to",
 * sorted by "sort" (a job search offers its orders) and paged by "page"/"rows", with the hit count, the location filter's values
 * with their counts, the price range filter (from 0 to the search key's highest price, in ten round steps) and the query
 * filter, and the search's name: its words, else its search key's;
 * a job ad gathered from another site comes as the aggregated job search's), the autocomplete (SEARCH-AUTOCOMPLETE: up to
 * "rows" titles of the search key's listings that hold the "term"), the search's sub-markets, the pole-position ad (PRODUCT-SALES)
 * and the comments on the search results (SEARCH-FEEDBACK), which it keeps. A "bbox" narrows the search and "heatmap"
 * groups its hits by place (RecommerceSearchMapEndpoints).
 */
package no.fenrivex.standin

import java.util.concurrent.CopyOnWriteArrayList
import mockwebserver3.MockResponse
import no.fenrivex.json.JsonUtils

/** What the search endpoints answer from; tests and tries change it. */
class SearchData {
    /** A search the user made, kept for the last-searches list. */
    class LastSearch(val id: String, val appName: String, val searchKey: String, val vertical: String, val params: Map<String, List<String>>)

    val lastSearches = CopyOnWriteArrayList<LastSearch>()

    /** The comments that users sent on the search results. */
    val feedbackComments = CopyOnWriteArrayList<String>()

    /** A node of the categories explorer's tree: a heading (H1, H2) or a category that opens a search or a web page. */
    class Category(
        val id: String,
        val label: String,
        val type: String,
        val searchKey: String? = null,
        val params: Map<String, List<String>> = emptyMap(),
        val url: String? = null,
        val children: List<Category> = emptyList(),
    )

    val categories = CopyOnWriteArrayList(
        listOf(
            Category(
                "home", "Home and living", "H1",
                children = listOf(
                    Category("furniture", "Furniture", "CATEGORY", "SEARCH_ID_BAP_COMMON", mapOf("category" to listOf("0.78"))),
                    Category("garden", "Garden", "CATEGORY", "SEARCH_ID_BAP_COMMON", mapOf("category" to listOf("0.67"))),
                ),
            ),
            Category(
                "vehicles", "Vehicles", "H1",
                children = listOf(
                    Category("cars", "Cars", "CATEGORY", "SEARCH_ID_CAR_USED"),
                    Category("boats", "Boats", "CATEGORY", url = "/boats"),
                ),
            ),
        ),
    )

    /** While true the categories explorer's service answers 500. */
    @Volatile var categoriesFailing = false

    /** The experiments whose challenger variant the user gets (every other one answers control). */
    val challengerExperiments = java.util.concurrent.CopyOnWriteArraySet<String>()

    /** The listing that bought the top of each search key's results, by listing id. */
    val promoted = java.util.concurrent.ConcurrentHashMap<String, Long>()
}

object SearchEndpoints {
    val search = SearchData()

    private const val EXPERIMENTS = "AMPLITUDE-EXPERIMENTS"
    private const val LAST_SEARCH = "SEARCH-LASTSEARCH"
    private const val QUEST = "SEARCH-QUEST"
    private const val AUTOCOMPLETE = "SEARCH-AUTOCOMPLETE"
    private const val PRODUCT_SALES = "PRODUCT-SALES"
    private const val searchClientName = "nmp-android"
    private val mapper get() = JsonUtils.getObjectMapper()

    fun register(server: GwStandInServer) = with(server) {
        route(EXPERIMENTS, "POST", "/experiments") { call ->
            val asked = mapper.readTree(call.body).path("experiments").map { it.asText() }
            json(mapper.writeValueAsString(mapOf("experiments" to asked.associateWith { if (it in search.challengerExperiments) "challenger" else "control" })))
        }
        route(QUEST, "GET", "/search/([A-Z_]+)") { call ->
            val searchKey = call.groups[0]
            val params = call.request.url.queryParameterNames.associateWith { call.request.url.queryParameterValues(it).filterNotNull() }
            call.query("q")?.takeIf { it.isNotBlank() }?.let { recordSearch(searchClientName, searchKey, "BAP", params - "brand") }
            // A signed-in user's vehicle search is kept among the last searches of its sub vertical (without its paging).
            MobilityEndpoints.subVertical(searchKey)?.takeIf { call.userId != null }?.let { recordSearch(searchClientName, searchKey, it.uppercase(), params - setOf("page", "rows")) }
            json(searchResult(searchKey, params))
        }
        route(QUEST, "GET", "/markets/([A-Z_]+)/subverticals") { _ -> json("[]") }
        route(AUTOCOMPLETE, "GET", "/search/autocomplete/xhr") { call ->
            val term = call.query("term").orEmpty().trim()
            val titles = listings(call.query("searchKey").orEmpty(), emptyMap()).map { it.title }
                .filter { term.isNotEmpty() && it.contains(term, ignoreCase = true) }.distinct()
                .take(call.query("rows")?.toIntOrNull() ?: 5)
            json(mapper.writeValueAsString(mapOf("list" to titles.map { mapOf("suggest" to it) })))
        }
        route(PRODUCT_SALES, "GET", "/polepositionpromoted/([A-Z_]+)") { call ->
            val listing = search.promoted[call.groups[0]]?.let { id -> FrontPageEndpoints.frontPage.listings.first { it.id == id } }
                ?: throw NoSuchElementException()
            json(mapper.writeValueAsString(mapOf("ad" to entry(listing), "impressionUrl" to null)))
        }
        route("MARKETPLACE-NAV-BAR", "GET", "/categories-explorer/v2") { _ ->
            if (search.categoriesFailing) json("""{"error":"categories are down"}""", 500)
            else json(mapper.writeValueAsString(mapOf("tracking" to mapOf("name" to "Categories explorer", "vertical" to "recommerce"), "catex_tree" to search.categories.map(::node))))
        }
        route("SEARCH-FEEDBACK", "POST", "/search/feedback") { call ->
            val comment = mapper.readTree(call.body).path("comment").asText()
            if (comment.isBlank()) return@route json("""{"error":"comment is required"}""", 400)
            search.feedbackComments += comment
            empty(204)
        }
        route(LAST_SEARCH, "GET", "/lastsearches") { call ->
            val appName = call.query("appName") ?: return@route json("""{"error":"appName is required"}""", 400)
            val searchKey = call.query("searchKey")
            json(
                mapper.writeValueAsString(
                    search.lastSearches.filter { it.appName == appName && (searchKey == null || it.searchKey == searchKey) }
                        .map { mapOf("id" to it.id, "searchKey" to it.searchKey, "params" to it.params) },
                ),
            )
        }
        route(LAST_SEARCH, "DELETE", "/lastsearches") { call ->
            val appName = call.query("appName") ?: return@route json("""{"error":"appName is required"}""", 400)
            val id = call.query("id")
            val vertical = call.query("vertical")
            search.lastSearches.removeIf {
                it.appName == appName && (id == null || it.id == id) && (vertical == null || it.vertical == vertical)
            }
            empty(204)
        }
    }

    /** Keeps a search that was made, newest last, without repeating an equal one. */
    fun recordSearch(appName: String, searchKey: String, vertical: String, params: Map<String, List<String>>) {
        search.lastSearches.removeIf { it.appName == appName && it.searchKey == searchKey && it.params == params }
        search.lastSearches += SearchData.LastSearch("${System.nanoTime()}", appName, searchKey, vertical, params)
    }

    private fun node(category: SearchData.Category): Map<String, Any?> = mapOf(
        "id" to category.id,
        "label" to category.label,
        "node_type" to category.type,
        "force_external" to (category.url != null),
        "destinations" to if (category.searchKey == null && category.url == null) null else mapOf(
            "search" to category.searchKey?.let { mapOf("search_key" to it, "search_parameters" to category.params) },
            "url" to category.url.orEmpty(),
        ),
        "subtree" to category.children.takeIf { it.isNotEmpty() }?.map(::node),
    )

    // A job ad gathered from another site is found as the aggregated job search's, which the job search merges in.
    private fun entry(listing: FrontPageData.Listing) =
        mapOf(
            "id" to "${listing.id}", "heading" to listing.title, "location" to listing.location, "price" to listing.price,
            "mainSearchKey" to JobEndpoints.ads[listing.id]?.source?.let { "SEARCH_ID_JOB_AGGREGATED" },
        )

    /** The orders a job search offers. */
    private val jobSorts = listOf(mapOf("sort" to "RELEVANCE", "description" to "Most relevant"), mapOf("sort" to "PUBLISHED_DESC", "description" to "Newest first"))

    /** The listings that a search key looks through: a vehicle, job or real-estate search's own, else the marketplace's. */
    private fun listings(searchKey: String, params: Map<String, List<String>>): List<FrontPageData.Listing> =
        MobilityEndpoints.searchListings(searchKey, params) ?: JobSearchEndpoints.searchListings(searchKey) ?: RealEstateEndpoints.searchListings(searchKey, params)
            ?: FrontPageEndpoints.frontPage.listings

    /** The price range over [listings]: from 0 to their highest price, in ten steps of a round size (1, 2 or 5 times a power of ten). */
    private fun priceRange(listings: List<FrontPageData.Listing>): Map<String, Any> {
        val highest = listings.maxOfOrNull { it.price ?: 0 } ?: 0
        val step = generateSequence(1) { it * 10 }.flatMap { sequenceOf(it, 2 * it, 5 * it) }.first { it * 10 >= highest }
        return mapOf("name" to "price", "displayName" to "Price", "type" to "RANGE_FILTER", "minValue" to 0, "maxValue" to (highest + step - 1) / step * step, "step" to step, "unit" to "€")
    }

    /** The listings of the search's vertical that hold its query "q" and lie in its price range. */
    private fun byQuery(searchKey: String, params: Map<String, List<String>>): List<FrontPageData.Listing> {
        val query = params["q"]?.firstOrNull()?.trim().orEmpty()
        val priceFrom = params["price_from"]?.firstOrNull()?.toIntOrNull()
        val priceTo = params["price_to"]?.firstOrNull()?.toIntOrNull()
        return listings(searchKey, params).filter { listing ->
            listing.title.contains(query, ignoreCase = true) &&
                (priceFrom == null || (listing.price ?: 0) >= priceFrom) && (priceTo == null || (listing.price ?: 0) <= priceTo)
        }
    }

    /** What the search finds: of [byQuery], those in its picked places, of its picked sellers and in its map's box. */
    fun matching(searchKey: String, params: Map<String, List<String>>, byQuery: List<FrontPageData.Listing> = byQuery(searchKey, params)): List<FrontPageData.Listing> {
        val locations = params["location"].orEmpty()
        val owners = params["orgId"].orEmpty()
        val bbox = params["bbox"]?.firstOrNull()
        return byQuery.filter {
            (locations.isEmpty() || it.location in locations) && (owners.isEmpty() || "${it.ownerId}" in owners) && RecommerceSearchMapEndpoints.inBbox(it.location, bbox)
        }
    }

    private fun searchResult(searchKey: String, params: Map<String, List<String>>): String {
        val byQuery = byQuery(searchKey, params)
        val matches = matching(searchKey, params, byQuery).let { found ->
            when (params["sort"]?.firstOrNull()) {
                "PRICE_ASC" -> found.sortedBy { it.price ?: 0 }
                "PRICE_DESC" -> found.sortedByDescending { it.price ?: 0 }
                // newest first: the held ad with the highest id was published last
                "PUBLISHED_DESC" -> found.sortedByDescending { it.id }
                else -> found
            }
        }
        val rows = params["rows"]?.firstOrNull()?.toIntOrNull()?.coerceAtLeast(1) ?: 10
        val last = maxOf(1, (matches.size + rows - 1) / rows)
        val page = (params["page"]?.firstOrNull()?.toIntOrNull() ?: 1).coerceIn(1, last)
        return mapper.writeValueAsString(
            mapOf(
                "ads" to matches.drop((page - 1) * rows).take(rows).map(::entry),
                "docs" to MobilityEndpoints.docs(matches.drop((page - 1) * rows).take(rows).map { it.id }),
                "filters" to listOf(
                    mapOf(
                        "name" to "location",
                        "displayName" to "Location",
                        "type" to "STANDARD_FILTER",
                        "filterItems" to byQuery.groupingBy { it.location }.eachCount().toSortedMap().map { (location, hits) ->
                            mapOf("displayName" to location, "value" to location, "hits" to hits, "name" to "location")
                        },
                    ),
                    priceRange(listings(searchKey, params)),
                ),
                "queryFilter" to mapOf("name" to "q", "displayName" to "Search", "type" to "QUERY_FILTER"),
                "sorts" to if (searchKey.startsWith("SEARCH_ID_JOB_")) jobSorts else if (MobilityEndpoints.subVertical(searchKey) != null) MobilityEndpoints.sorts else emptyList(),
                "heatmap" to if (params["heatmap"]?.firstOrNull() == "true") RecommerceSearchMapEndpoints.heatmap(matches.map { it.location }) else null,
                "metadata" to mapOf(
                    "searchkey" to searchKey,
                    // the search's name: its words, else its search key's (e.g. "Job fulltime")
                    "descriptions" to mapOf(
                        "title" to params["q"]?.firstOrNull()?.trim().orEmpty().ifBlank { searchKey.removePrefix("SEARCH_ID_").replace('_', ' ').lowercase().replaceFirstChar(Char::uppercaseChar) },
                        "searchKey" to searchKey,
                        "vertical" to searchKey.removePrefix("SEARCH_ID_").substringBefore('_'),
                    ),
                    "resultSize" to matches.size,
                    "resultSizeInfo" to mapOf("matchCount" to matches.size, "groupCount" to matches.size),
                    "page" to mapOf("param" to "page", "current" to page, "last" to last),
                    "url" to "/search/$searchKey",
                ),
            ),
        )
    }
}
