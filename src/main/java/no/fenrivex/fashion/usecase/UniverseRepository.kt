/*
 * Contract for an observable store of fashion page state. It exposes the state, one-off error
 * events and a next-page loading flag, and is driven by request, paging, transform and cancel
 * calls.
 */
package no.fenrivex.fashion.usecase

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.fashion.model.FashionPageState

interface UniverseRepository {
    val state: StateFlow<FashionPageState>
    val errorEvents: SharedFlow<FashionErrorEvent>

    val isLoadingNextPage: StateFlow<Boolean>

    fun requestFashion(
        collectionId: String,
        params: Map<String, List<String>>? = null,
        forceRefresh: Boolean = false,
    )

    fun updateState(transform: (FashionPageState) -> FashionPageState)

    fun loadNextPage()

    fun loadNextStylePage(pageIndex: Int)
    fun loadNextSearchPage()
    fun cancel()
}
