/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the search map's side of the search (SEARCH-QUEST,
 * search/{searchKey}, answered by SearchEndpoints). A "bbox" parameter ("lon,lat,lon,lat") narrows the listings to the
 * places inside it, and with "heatmap=true" the answer holds the matching listings grouped by place: one pin a place,
 * with its hits and the small area around it that the pin's own search asks for. Places are the listings' locations,
 * placed by the coordinates held here; a listing of an unknown place is in no area.
 */
package no.fenrivex.standin

object RecommerceSearchMapEndpoints {
    /** The places that listings name, as (latitude, longitude); tests and tries add more. */
    val places = java.util.concurrent.ConcurrentHashMap(mapOf("Helsinki" to (60.1699 to 24.9384), "Tampere" to (61.4978 to 23.7610)))

    /** True when no [bbox] is asked or [location]'s place lies inside it. */
    fun inBbox(location: String, bbox: String?): Boolean {
        bbox ?: return true
        val (west, south, east, north) = bbox.split(",").mapNotNull { it.toDoubleOrNull() }.takeIf { it.size == 4 } ?: return false
        val (lat, lon) = places[location] ?: return false
        return lat in south..north && lon in west..east
    }

    /** The heatmap of the matching listings' [locations]: a pin a known place with its hits. */
    fun heatmap(locations: List<String>): Map<String, Any> = mapOf(
        "heatmapFeatures" to locations.groupingBy { it }.eachCount().mapNotNull { (location, hits) ->
            val (lat, lon) = places[location] ?: return@mapNotNull null
            mapOf(
                "geometry" to mapOf("coordinates" to listOf(lon, lat)),
                "properties" to mapOf("sum" to hits, "bbox" to "${lon - 0.01},${lat - 0.01},${lon + 0.01},${lat + 0.01}", "cluster" to false),
            )
        },
    )
}
