/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the recommerce AI ("semantic") search
 * (RECOMMERCE-SEMANTIC-SEARCH). It finds the listings it holds whose titles hold a word of the query (the query of a
 * photo search travels beside the photo as the form's "request" part) and that lie in the request's picked locations,
 * with the location filter of the word's listings (each place with its count). A photo finds the listings of its
 * listing's category: each listing's photo is, for the stand-in, a solid colour of its category (every third listing
 * is furniture, brown; the others clothes, blue), and the photo's listing is the one whose colour lies nearest the
 * photo's mean colour. It suggests the titles of the others that share a word with the query as related searches,
 * and gives the feedback form's address for a query.
 */
package no.fenrivex.standin

import java.net.URLEncoder
import javax.imageio.ImageIO
import no.fenrivex.json.JsonUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okio.Buffer

object SemanticSearchEndpoints {
    private const val SERVICE = "RECOMMERCE-SEMANTIC-SEARCH"

    /** While set, the search itself answers 500, to try the app's error states. */
    @Volatile var searchFails = false

    private fun words(text: String?) = text.orEmpty().lowercase().split(Regex("\\W+")).filter { it.length > 1 }

    private fun matching(query: String?) = words(query).let { words ->
        FrontPageEndpoints.frontPage.listings.filter { listing -> words.any { it in words(listing.title) } }
    }

    fun category(listing: FrontPageData.Listing) = if (listing.id % 3 == 0L) "furniture" else "clothes"

    private val categoryColours = mapOf("furniture" to listOf(139, 90, 43), "clothes" to listOf(43, 90, 139))

    /** The listings of the category of the photo's listing, holding a word of the query where it has words. */
    private fun matchingPhoto(photo: ByteArray, query: String?): List<FrontPageData.Listing> {
        val image = ImageIO.read(photo.inputStream()) ?: return emptyList()
        val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
        val mean = listOf(16, 8, 0).map { shift -> pixels.sumOf { (it shr shift) and 0xff } / pixels.size }
        val listings = FrontPageEndpoints.frontPage.listings
        val photoListing = listings.minByOrNull { listing ->
            categoryColours.getValue(category(listing)).zip(mean).sumOf { (a, b) -> (a - b) * (a - b) }
        } ?: return emptyList()
        val words = words(query)
        return listings.filter { category(it) == category(photoListing) && (words.isEmpty() || words.any { word -> word in words(it.title) }) }
    }

    /** The form's parts by name (its "request" JSON and its photo). */
    private fun parts(call: GwStandInServer.Call): Map<String, ByteArray> {
        val boundary = call.request.headers["Content-Type"]?.toMediaType()?.parameter("boundary") ?: return emptyMap()
        val parts = mutableMapOf<String, ByteArray>()
        MultipartReader(Buffer().write(call.request.body ?: return emptyMap()), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val name = part.headers["Content-Disposition"]?.substringAfter("name=\"", "")?.substringBefore('"').orEmpty()
                parts[name] = part.body.readByteArray()
            }
        }
        return parts
    }

    private fun imageResults(call: GwStandInServer.Call): Map<String, Any> {
        val parts = parts(call)
        val body = parts["request"]?.decodeToString() ?: call.body
        val photo = parts.entries.firstOrNull { it.key != "request" }?.value ?: return results(body)
        return results(body, matchingPhoto(photo, query(body)))
    }

    private fun results(body: String, found: List<FrontPageData.Listing> = matching(query(body))): Map<String, Any> {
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
            if (searchFails) json("""{"error":"down"}""", 500) else json(JsonUtils.toJson(imageResults(call)) ?: "null")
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
