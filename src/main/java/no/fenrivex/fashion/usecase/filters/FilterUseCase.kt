/*
 * Flips a filter value locally for instant feedback, then fetches every level's collection again
 * with the active filters. The implementation hands that fetch to fetchAllLevelFilters and passes
 * itself along.
 */
package no.fenrivex.fashion.usecase.filters

import kotlinx.coroutines.coroutineScope
import no.fenrivex.fashion.model.ui.FashionContentUi
import no.fenrivex.fashion.model.ui.FashionDataUi
import no.fenrivex.fashion.model.ui.FilterValueUi
import no.fenrivex.fashion.model.ui.Level
import no.fenrivex.fashion.usecase.fashion.FashionUseCase

interface FilterUseCase {
    /** The collection with the toggled value's selection flipped, before the filtered result arrives. */
    fun optimisticallyToggleFilter(collection: FashionContentUi, toggledFilter: FilterValueUi): FashionContentUi

    /** Each level's collection fetched again with the active filters (Main and failed fetches keep theirs). */
    suspend fun updateAllLevelFilters(
        currentCollections: Map<Level, FashionDataUi>,
        activeFilters: Map<String, List<String>>,
    ): Map<Level, FashionDataUi>
}

internal class FilterUseCaseImpl(val fashionUseCase: FashionUseCase) : FilterUseCase {

    override fun optimisticallyToggleFilter(
        collection: FashionContentUi,
        toggledFilter: FilterValueUi,
    ): FashionContentUi {
        // Every value sharing the toggled uuid gets the inverse of toggledFilter's own flag, not
        // of its own current one. A value passed with selected = false sets each match to true,
        // even a match that is already true.
        val toggle = { value: FilterValueUi ->
            if (value.uuid == toggledFilter.uuid) value.copy(selected = !toggledFilter.selected) else value
        }
        // The full filter list and the searchable filters, still under their keys, both get the
        // toggle, so either list shows the same selection.
        return collection.copy(
            filters = collection.filters.copy(
                allFilters = collection.filters.allFilters.map { it.copy(values = it.values.map(toggle)) },
                searchableFilters = collection.filters.searchableFilters.mapValues { (_, filter) ->
                    filter.copy(values = filter.values.map(toggle))
                },
            ),
        )
    }

    override suspend fun updateAllLevelFilters(
        currentCollections: Map<Level, FashionDataUi>,
        activeFilters: Map<String, List<String>>,
    ): Map<Level, FashionDataUi> = coroutineScope {
        // Running inside coroutineScope, this returns only after every coroutine started in that
        // scope has finished.
        fetchAllLevelFilters(currentCollections, activeFilters, this@FilterUseCaseImpl)
    }
}
