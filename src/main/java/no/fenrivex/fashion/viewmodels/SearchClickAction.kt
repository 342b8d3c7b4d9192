/*
 * Runs a search from the current page by merging a base search's parameters with the typed query,
 * limiting the search to the loaded main collection if there is one, and then reporting success or
 * error to the view model.
 */
package no.fenrivex.fashion.viewmodels

import kotlinx.coroutines.CoroutineScope
import no.fenrivex.fashion.model.FashionPageState
import no.fenrivex.fashion.model.ui.FashionDataUi
import no.fenrivex.fashion.model.ui.Level
import no.fenrivex.fashion.model.ui.SearchUi

internal class SearchClickAction(
    private val current: FashionPageState.Success,
    private val baseSearch: SearchUi,
    private val query: String,
    private val model: UniverseViewModel
) {
    suspend operator fun invoke(
        modelScope: CoroutineScope
    ) {
        val collectionId = (current.collections[Level.Main] as? FashionDataUi.Success)
            ?.collection?.collectionId
        // Any base collectionId is removed so that the only collectionId sent is the one from the
        // loaded main collection.
        val baseParams = baseSearch.params.filter { (k, _) -> k != "collectionId" }

        // With map addition, later entries win, so the query value replaces any base value under
        // the same key: base {q:[old]} with query "shoes" gives {q:[shoes]} when the query id is
        // q.
        val newParams = baseParams + mapOf(baseSearch.query.id to listOf(query)) + (
                collectionId?.let { mapOf("collectionId" to listOf(it)) } ?: emptyMap()
                )
        val fashionDataUi = model.searchUseCase.getSearch(newParams)
        // Any result that is not Success counts as a search error.
        if (fashionDataUi is FashionDataUi.Success) {
            model.updateWithSearchSuccess(fashionDataUi)
        } else {
            model.updateWithSearchError()
        }
    }
}
