/*
 * Keeps up to maxSize picked places as one JSON list in a user preference, newest first. add reads
 * the list, rewrites it whole and stores it again; getElements parses it back.
 */
package no.fenrivex.bottomsheetfilter.util

import com.fasterxml.jackson.module.kotlin.readValue
import no.fenrivex.charcoal.ui.filter.geofilter.LocationSearchItem
import no.fenrivex.json.JsonUtils
import no.fenrivex.storage.UserPreferences

/** The places the user picked in the geo filter, newest first, kept in the user's preferences. */
class PersistedLocationList(private val userPreferences: UserPreferences, private val maxSize: Int = 5) {
    private val mapper = JsonUtils.getObjectMapper()

    fun add(item: LocationSearchItem) {
        // With maxSize 5 and [A,B,C,D,E], adding C gives [C,A,B,D,E] and adding F gives
        // [F,A,B,C,D], so the oldest entry drops.
        val elements = (listOf(item) + getElements().filter { it != item }).take(maxSize)
        userPreferences.setPref(KEY, mapper.writeValueAsString(elements))
    }

    /**
     * A missing or unparsable preference gives an empty list.
     */
    fun getElements(): List<LocationSearchItem> =
        userPreferences.getPref(KEY)?.let { runCatching { mapper.readValue<List<LocationSearchItem>>(it) }.getOrNull() }.orEmpty()

    private companion object {
        const val KEY = "geo_filter_location_history"
    }
}
