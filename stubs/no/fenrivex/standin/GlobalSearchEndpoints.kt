/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the global search's suggestions
 * (SEARCH-NEWFRONTIER, search/newfrontier/suggest). For a term it answers the signed-in user's
 * favourites folders whose names hold it (each row linking to its folder's id), favourites and the
 * front page's listings whose titles hold it (each row linking to its object page); for no term,
 * the front page's markets as popular searches.
 */
package no.fenrivex.standin

import no.fenrivex.json.JsonUtils

object GlobalSearchEndpoints {
    /** Listing rows shown per term. */
    @Volatile var maxListings = 5

    fun register(server: GwStandInServer) = with(server) {
        val mapper = JsonUtils.getObjectMapper()
        route("SEARCH-NEWFRONTIER", "GET", "/search/newfrontier/suggest") { call ->
            val term = call.query("term")?.trim().orEmpty()
            val listings = FrontPageEndpoints.frontPage.listings
            val rows = if (term.isEmpty()) {
                FrontPageEndpoints.frontPage.markets.map { mapOf("type" to "POPULAR", "title" to it.label, "group" to "Popular searches") }
            } else {
                val matching = listings.filter { it.title.contains(term, ignoreCase = true) }
                val favoriteIds = if (call.userId == null) emptySet() else FavoritesEndpoints.folders.flatMap { f -> f.items.map { it.itemId } }.toSet()
                val folders = if (call.userId == null) emptyList() else FavoritesEndpoints.folders.filter { it.name.contains(term, ignoreCase = true) }
                folders.map {
                    mapOf("type" to "FAVORITE_FOLDER", "title" to it.name, "group" to "Favourite folders", "originalQuery" to term, "link" to mapOf("path" to "${it.id}"))
                } + matching.filter { it.id in favoriteIds }.map {
                    mapOf("type" to "FAVORITE", "title" to it.title, "description" to it.location, "group" to "Favourites",
                        "originalQuery" to term, "link" to mapOf("path" to "Ad/${it.id}"))
                } + matching.take(maxListings).map {
                    mapOf("type" to "SEARCH", "title" to it.title, "secondaryTitle" to it.location, "group" to "Ads",
                        "originalQuery" to term, "link" to mapOf("path" to "app://objectpage?adId=${it.id}"))
                }
            }
            json(mapper.writeValueAsString(mapOf("results" to rows)))
        }
    }
}
