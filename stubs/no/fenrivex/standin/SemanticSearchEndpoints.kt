/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the recommerce AI ("semantic") search
 * (RECOMMERCE-SEMANTIC-SEARCH). It finds the listings it holds whose titles hold a word of the query (the query of a
 * photo search travels beside the photo as the form's "request" part) and that lie in the request's picked locations,
 * with the location filter of the word's listings (each place with its count); it suggests the titles of the others
 * that share a word with it as related searches, and gives the feedback form's address for a query.
 */
package no.fenrivex.standin

import java.net.URLEncoder
import no.fenrivex.json.JsonUtils

object SemanticSearchEndpoints {
    private const val SERVICE = "RECOMMERCE-SEMANTIC-SEARCH"

    /** While set, the search itself answers 500, to try the app's error states. */
    @Volatile var searchFails = false

    private fun words(text: String?) = text.orEmpty().lowercase().split(Regex("\\W+")).filter { it.length > 1 }

    private fun matching(query: String?) = words(query).let { words ->
        FrontPageEndpoints.frontPage.listings.filter { listing -> words.any { it in words(listing.title) } }
    }

    private fun results(body: String): Map<String, Any> {
        val found = matching(query(body))
        val locations = request(body).path("filters").path("location").map { it.asText() }
        return mapOf(
            "docs" to found.filter { locations.isEmpty() || it.location in locations }.map {
                mapOf(
                    "id" to it.id.toString(),
                    "heading" to it.title,
                    "price" to mapOf("amount" to it.price),
                    "location" to it.location,
                )
            },
            "filters" to listOf(
                mapOf(
                    "name" to "location",
                    "displayName" to "Location",
                    "type" to "STANDARD_FILTER",
                    "filterItems" to found.groupingBy { it.location }.eachCount().toSortedMap().map { (location, hits) ->
                        mapOf("displayName" to location, "value" to location, "hits" to hits, "name" to "location")
                    },
                ),
            ),
        )
    }

    private fun request(body: String) = JsonUtils.getObjectMapper().readTree(body.substring(body.indexOf('{'), body.lastIndexOf('}') + 1))

    private fun query(body: String): String? = request(body).path("query").asText(null)

    fun register(server: GwStandInServer) = with(server) {
        route(SERVICE, "POST", "/semantic-search/search") { call ->
            if (searchFails) json("""{"error":"down"}""", 500) else json(JsonUtils.toJson(results(call.body)) ?: "null")
        }
        route(SERVICE, "POST", "/semantic-search/image-search") { call ->
            if (searchFails) json("""{"error":"down"}""", 500) else json(JsonUtils.toJson(results(call.body)) ?: "null")
        }
        route(SERVICE, "GET", "/semantic-search/feedback-form") { call ->
            val url = "https://feedback.example/semantic-search?query=" + URLEncoder.encode(call.query("query").orEmpty(), "UTF-8") +
                "&sentiment=" + call.query("sentiment")
            json(JsonUtils.toJson(mapOf("url" to url)) ?: "null")
        }
        route(SERVICE, "POST", "/related-searches") { call ->
            val query = query(call.body)
            val terms = matching(query).map { it.title }.filter { !it.equals(query, ignoreCase = true) }.distinct().take(5)
            json(JsonUtils.toJson(mapOf("suggestionType" to "text_search_terms", "searchTermSuggestions" to terms.map { mapOf("searchTerm" to it) }, "aiGenerated" to false)) ?: "null")
        }
    }
}
