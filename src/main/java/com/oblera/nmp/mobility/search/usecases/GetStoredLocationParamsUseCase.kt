package com.oblera.nmp.mobility.search.usecases

import no.fenrivex.bottomsheetfilter.data.LocationPersistenceRepository

/** A search's params with the location that the user kept (the filter's remembered place) where the search names none. */
class GetStoredLocationParamsUseCase(private val locationPersistenceRepository: LocationPersistenceRepository) {
    suspend operator fun invoke(params: Map<String, List<String>>): Map<String, List<String>> {
        val stored = locationPersistenceRepository.getSavedParams().orEmpty()
        return stored.filterKeys { it !in params } + params
    }
}
