/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the search foundation's endpoints.
 * The experiment service (AMPLITUDE-EXPERIMENTS: every experiment asked for is answered with the
 * control variant, as a user outside all tests gets) and the last searches (SEARCH-LASTSEARCH: kept
 * per app name, listed, narrowed by search key and deleted by id, vertical or all), answered from
 * SearchData.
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
}

object SearchEndpoints {
    val search = SearchData()

    private const val EXPERIMENTS = "AMPLITUDE-EXPERIMENTS"
    private const val LAST_SEARCH = "SEARCH-LASTSEARCH"
    private val mapper get() = JsonUtils.getObjectMapper()

    fun register(server: GwStandInServer) = with(server) {
        route(EXPERIMENTS, "POST", "/experiments") { call ->
            val asked = mapper.readTree(call.body).path("experiments").map { it.asText() }
            json(mapper.writeValueAsString(mapOf("experiments" to asked.associateWith { "control" })))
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
}
