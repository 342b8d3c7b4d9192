/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the saved-search service (SAVED-SEARCH).
 * It keeps the signed-in user's saved searches: look them up (all, or one by id), create (the answer is the
 * new id), update (a description is required) and delete. A search that the user saves finds its new ads: the listings
 * that its search finds (SearchEndpoints) in its category, kept in the notification centre and told in its story.
 */
package no.fenrivex.standin

import com.fasterxml.jackson.databind.node.ObjectNode
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import mockwebserver3.MockResponse
import no.fenrivex.json.JsonUtils

object SavedSearchEndpoints {
    /** The user's saved searches, each as the service's JSON item (id, description, searchKey, parameters, notifications, ...). */
    val searches = CopyOnWriteArrayList<ObjectNode>()
    private val nextId = AtomicLong(100)

    /** Back to no saved searches. */
    fun reset() = searches.clear()

    /** Stores a saved search as the service would after a create; returns its id. */
    fun add(description: String, searchKey: String, parameters: Map<String, List<String>>): Long =
        store(mapper.valueToTree<ObjectNode>(mapOf("description" to description, "searchKey" to searchKey, "parameters" to parameters)))

    private val mapper get() = JsonUtils.getObjectMapper()

    private fun store(item: ObjectNode): Long {
        val id = nextId.incrementAndGet()
        item.put("id", id).put("created", System.currentTimeMillis())
        searches += item
        return id
    }

    /**
     * Keeps the listings that the stored search [id] finds as its new ads (NotificationCenterEndpoints), and a story of
     * them (StoriesEndpoints). A front-page listing is in a category when its category (that of the AI search,
     * SemanticSearchEndpoints) names the front page's market that carries the category's value.
     */
    private fun keepNewAds(id: Long, item: ObjectNode) {
        val params = item.path("parameters").fields().asSequence().associate { (name, values) -> name to values.map { it.asText() } }
        val categories = params["category"].orEmpty()
        val found = SearchEndpoints.matching(item.path("searchKey").asText(), params).filter { listing ->
            categories.isEmpty() || FrontPageEndpoints.frontPage.listings.none { it.id == listing.id } ||
                FrontPageEndpoints.frontPage.markets.any { it.id == SemanticSearchEndpoints.category(listing) && it.searchParams["category"].orEmpty().any(categories::contains) }
        }
        found.forEach { NotificationCenterEndpoints.add(id, it.id, it.title, it.price, it.location) }
        if (found.isNotEmpty()) StoriesEndpoints.add(id, item.path("description").asText(), null)
    }

    private fun answer(items: List<ObjectNode>) = mapper.createObjectNode().also { it.putArray("savedSearches").addAll(items) }.toString()

    fun register(server: GwStandInServer) = with(server) {
        val service = "SAVED-SEARCH"
        fun signedIn(call: GwStandInServer.Call, answer: () -> MockResponse) =
            if (call.userId == null) json("""{"error":"login required"}""", 401) else answer()
        fun find(id: String?) = searches.firstOrNull { it.path("id").asText() == id }

        route(service, "GET", "/saved-searches") { call ->
            signedIn(call) {
                val id = call.query("id")
                val rows = call.query("rows")?.toInt() ?: Int.MAX_VALUE
                json(answer(searches.filter { id == null || it.path("id").asText() == id }.sortedByDescending { it.path("created").asLong() }.take(rows)))
            }
        }
        route(service, "GET", "/saved-searches/(\\d+)") { call ->
            signedIn(call) { find(call.groups[0])?.let { json(answer(listOf(it))) } ?: json("""{"error":"not found"}""", 404) }
        }
        route(service, "POST", "/saved-searches") { call ->
            signedIn(call) {
                val item = mapper.readTree(call.body) as ObjectNode
                if (item.path("description").asText("").isBlank()) json("""{"error":"description is required"}""", 400)
                else json(store(item).also { keepNewAds(it, item) }.toString())
            }
        }
        route(service, "PUT", "/saved-searches") { call ->
            signedIn(call) {
                val item = mapper.readTree(call.body) as ObjectNode
                val known = find(item.path("id").asText())
                when {
                    known == null -> json("""{"error":"not found"}""", 404)
                    item.path("description").asText("").isBlank() -> json("""{"error":"description is required"}""", 400)
                    else -> { known.setAll<ObjectNode>(item); empty(204) }
                }
            }
        }
        route(service, "DELETE", "/saved-searches/(\\d+)") { call ->
            signedIn(call) { if (searches.removeIf { it.path("id").asText() == call.groups[0] }) empty(204) else json("""{"error":"not found"}""", 404) }
        }
    }
}
