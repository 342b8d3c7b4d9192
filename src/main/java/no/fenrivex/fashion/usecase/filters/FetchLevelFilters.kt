/*
 * Decides per level whether a filtered fetch replaces the collection. Only non-Main levels that
 * already hold a Success are refetched, and a fetch that does not succeed keeps the old data.
 */
package no.fenrivex.fashion.usecase.filters

import no.fenrivex.fashion.model.ui.FashionDataUi
import no.fenrivex.fashion.model.ui.Level

internal suspend fun fetchLevelFilters(
    level: Level,
    ui: FashionDataUi,
    request: Map<String, List<String>>,
    useCase: FilterUseCaseImpl,
): Pair<Level, FashionDataUi> {
    if (level == Level.Main) return level to ui

    val successUi = ui as? FashionDataUi.Success ?: return level to ui

    // Only the non-empty collectionId is carried over; the filter request supplies the rest
    val params = successUi.collection.metaData.params
        .filterKeys { it == "collectionId" }
        .filter { it.value.isNotEmpty() }

    // On a key clash the request entry wins, so {collectionId=[a]} + {collectionId=[b], size=[m]}
    // gives {collectionId=[b], size=[m]}.
    val mergedParams = params + request

    val filterUi = useCase.fashionUseCase.getFashion(mergedParams)

    if (filterUi is FashionDataUi.Success) {
        return level to filterUi
    }

    return level to ui
}
