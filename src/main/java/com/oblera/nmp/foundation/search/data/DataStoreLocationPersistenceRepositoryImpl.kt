/*
 * Keeps one JSON map of param name to value list under a single preferences key and parses it back
 * on read. saveFilter and removeFilter read the current map through getSavedParams, build a new
 * map, then write or delete the key inside dataStore.edit. The read and the write are separate
 * steps, not one atomic edit. Every public method checks consent first and otherwise returns early
 * with null or no change. Exceptions are logged and swallowed, never thrown to callers.
 */
package com.oblera.nmp.foundation.search.data

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.oblera.nmp.android.log.NmpLog
import com.talvimex.consentdata.ConsentStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import no.fenrivex.bottomsheetfilter.data.LocationPersistenceRepository
import no.fenrivex.charcoal.controllers.selection.FilterSelection
import no.fenrivex.json.JsonUtils

/**
 * Persists the selected location filter params as a JSON map of param name to values,
 * only while the user has given personalisation consent.
 */
@StabilityInferred(parameters = 0)
class DataStoreLocationPersistenceRepositoryImpl(
    context: Context,
    private val consentStore: ConsentStore
) : LocationPersistenceRepository {
    private val dataStore: DataStore<Preferences> = context.getSearchFilterLocationDataStore()
    private val objectMapper: ObjectMapper = JsonUtils.getObjectMapper()

    companion object {
        // The whole saved state lives under this one key, so every write replaces all saved params
        // at once.
        val PARAMS_KEY = stringPreferencesKey("saved_location_params")
    }

    /**
     * Returns null when consent is missing, the key is absent or the JSON fails to parse; first()
     * reads one snapshot instead of observing later changes.
     */
    override suspend fun getSavedParams(): Map<String, List<String>>? {
        if (!isFeatureEnabled()) return null

        return try {
            dataStore.data
                .map { prefs ->
                    val jsonString = prefs[PARAMS_KEY]
                    jsonString?.let {
                        objectMapper.readValue(it, object : TypeReference<Map<String, List<String>>>() {})
                    }
                }
                .first()
        } catch (e: Exception) {
            NmpLog.e(this, "Failed to get saved params: $e")
            null
        }
    }

    override suspend fun saveFilter(selection: FilterSelection) {
        if (!isFeatureEnabled()) return

        try {
            // Any other topLevelId falls through without writing anything.
            when (selection.topLevelId) {
                "location" -> {
                    // Appends to the saved locations. For example, saved ["oslo"] plus id
                    // "bergen-location" gives ["oslo","bergen"], and saving "oslo-location" again
                    // leaves the list unchanged because of distinct. The new map holds only
                    // "location", so any saved geo keys are dropped.
                    val cleanValue = selection.id.removeSuffix("-location")
                    val currentParams = getSavedParams() ?: emptyMap()
                    val currentLocation = currentParams["location"] ?: emptyList()
                    val newParams: Map<String, List<String>> = mapOf("location" to (currentLocation + cleanValue).distinct())

                    val jsonString = objectMapper.writeValueAsString(newParams)
                    dataStore.edit { prefs ->
                        prefs[PARAMS_KEY] = jsonString
                    }
                }
                "geo" -> {
                    // Replaces the whole stored map with the selection's queries grouped by key.
                    // For example, (lat,1), (lon,2), (lat,3) becomes {lat:[1,3], lon:[2]}. Any
                    // saved locations are discarded.
                    val newParams: Map<String, List<String>> = selection.queries
                        .groupBy { it.key }
                        .mapValues { (_, queries) -> queries.map { it.value } }

                    val jsonString = objectMapper.writeValueAsString(newParams)
                    dataStore.edit { prefs ->
                        prefs[PARAMS_KEY] = jsonString
                    }
                }
            }
        } catch (e: Exception) {
            NmpLog.e(this, "Failed to save filter: $e")
        }
    }

    override suspend fun removeFilter(filterId: String) {
        if (!isFeatureEnabled()) return

        try {
            // With nothing saved, or without consent, there is nothing to remove, so the method
            // returns before editing.
            val currentParams = getSavedParams() ?: return
            // A null result deletes the key in the edit below. Ids matching neither branch write
            // the current map back unchanged.
            val newParams: Map<String, List<String>>? = when {
                filterId == "geo-filter-geo" -> {
                    // Remove all saved params
                    null
                }
                filterId.endsWith("-location") -> {
                    // Remove specific location
                    val cleanValue = filterId.removeSuffix("-location")
                    val currentLocation = currentParams["location"] ?: emptyList()
                    val updatedLocation = currentLocation.filter { it != cleanValue }

                    // Removing the last location deletes the key instead of storing an empty list.
                    // A kept list is saved under "location" alone, dropping any other keys.
                    if (updatedLocation.isNotEmpty()) {
                        mapOf("location" to updatedLocation)
                    } else {
                        null
                    }
                }
                else -> currentParams
            }

            dataStore.edit { prefs ->
                if (newParams == null) {
                    prefs.remove(PARAMS_KEY)
                } else {
                    val jsonString = objectMapper.writeValueAsString(newParams)
                    prefs[PARAMS_KEY] = jsonString
                }
            }
        } catch (e: Exception) {
            NmpLog.e(this, "Failed to remove filter: $e")
        }
    }

    override suspend fun clearAll() {
        if (!isFeatureEnabled()) return

        try {
            dataStore.edit { prefs ->
                prefs.remove(PARAMS_KEY)
            }
        } catch (e: Exception) {
            NmpLog.e(this, "Failed to clear params: $e")
        }
    }

    /**
     * Consent is read again on each call, so a change applies to the next operation.
     */
    private suspend fun isFeatureEnabled(): Boolean {
        val hasPersonalisationConsent =
            consentStore.hasPersonalisationConsent
        NmpLog.d(this, "hasPersonalizationConsent ${hasPersonalisationConsent}")
        return hasPersonalisationConsent
    }
}
