package no.fenrivex.fashion.usecase.search

import no.fenrivex.fashion.model.ui.FashionDataUi
import no.fenrivex.fashion.usecase.fashion.FashionUseCase

/** Searches the fashion collections with the given params (a query, filters, a page). */
interface SearchUseCase {
    suspend fun getSearch(searchParams: Map<String, List<String>>): FashionDataUi
}

internal class SearchUseCaseImpl(private val fashionUseCase: FashionUseCase) : SearchUseCase {
    override suspend fun getSearch(searchParams: Map<String, List<String>>): FashionDataUi =
        fashionUseCase.getFashion(searchParams)
}
