/*
 * Turns repository results into UI models for the fashion page. Each method fetches with the
 * fashion page placement, maps Left to FashionDataUi.Error and passes Right through
 * toCollectionDataUi. getFashionById runs its fetch in an async child of a supervisorScope and
 * awaits it at once, while getFashion calls the repository directly inside the scope.
 */
package no.fenrivex.fashion.usecase.fashion

import arrow.core.Either
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import no.fenrivex.fashion.mapper.toCollectionDataUi
import no.fenrivex.fashion.model.data.FashionResponse
import no.fenrivex.fashion.model.ui.FashionDataUi
import no.fenrivex.fashion.repository.FashionRepository
import no.fenrivex.suggestions.model.suggestions.SuggestionsPlacement

internal class FashionUseCaseImpl(
    private val fashionRepository: FashionRepository,
) : FashionUseCase {

    override suspend fun getFashionById(collectionId: String): FashionDataUi = supervisorScope {
        // An exception thrown by the fetch, rather than returned as Left, is rethrown by await and
        // escapes this method.
        val fashionDeferred = async { fetchFashionById(collectionId) }

        when (val fashionResult = fashionDeferred.await()) {
            is Either.Left -> FashionDataUi.Error(error = fashionResult.value)
            is Either.Right -> fashionResult.value.toCollectionDataUi()
        }
    }

    override suspend fun getFashion(params: Map<String, List<String>>): FashionDataUi =
        supervisorScope {
            val fashionResult = fashionRepository.getFashion(
                placement = SuggestionsPlacement.FASHION_PAGE.value,
                params = params,
            )

            when (fashionResult) {
                is Either.Left -> FashionDataUi.Error(error = fashionResult.value)
                is Either.Right -> fashionResult.value.toCollectionDataUi()
            }
        }

    /**
     * Uses the same placement as getFashion, so lookups by id and filtered requests target one
     * placement.
     */
    private suspend fun fetchFashionById(collectionId: String): Either<Throwable, FashionResponse> {
        return fashionRepository.getFashionById(
            placement = SuggestionsPlacement.FASHION_PAGE.value,
            collectionId = collectionId,
        )
    }
}
