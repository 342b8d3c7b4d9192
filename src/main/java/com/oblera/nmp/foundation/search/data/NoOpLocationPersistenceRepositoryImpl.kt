package com.oblera.nmp.foundation.search.data

import no.fenrivex.bottomsheetfilter.data.LocationPersistenceRepository
import no.fenrivex.charcoal.controllers.selection.FilterSelection

/** For searches that keep no location: keeps nothing and has nothing kept. */
class NoOpLocationPersistenceRepositoryImpl : LocationPersistenceRepository {
    override suspend fun getSavedParams(): Map<String, List<String>>? = null
    override suspend fun saveFilter(selection: FilterSelection) = Unit
    override suspend fun removeFilter(filterId: String) = Unit
    override suspend fun clearAll() = Unit
}
