package no.fenrivex.bottomsheetfilter.data

import no.fenrivex.charcoal.controllers.selection.FilterSelection

/** Keeps the location a user picked in the filter sheet (place or area) for the next search. */
interface LocationPersistenceRepository {
    /** The kept location's query parameters, null when none is kept. */
    suspend fun getSavedParams(): Map<String, List<String>>?
    suspend fun saveFilter(selection: FilterSelection)
    suspend fun removeFilter(filterId: String)
    suspend fun clearAll()
}
