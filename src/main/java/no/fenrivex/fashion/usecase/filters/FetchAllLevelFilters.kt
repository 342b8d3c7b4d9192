/*
 * Refreshes every level's collection at once. It starts one async per map entry, awaits them all
 * together, and rebuilds a map keyed by the same levels.
 */
package no.fenrivex.fashion.usecase.filters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import no.fenrivex.fashion.model.ui.FashionDataUi
import no.fenrivex.fashion.model.ui.Level

internal suspend fun CoroutineScope.fetchAllLevelFilters(
    currentCollections: Map<Level, FashionDataUi>,
    request: Map<String, List<String>>,
    useCase: FilterUseCaseImpl,
) = currentCollections.map { (level, ui) ->
    async { fetchLevelFilters(level, ui, request, useCase) }
}.awaitAll().toMap()
