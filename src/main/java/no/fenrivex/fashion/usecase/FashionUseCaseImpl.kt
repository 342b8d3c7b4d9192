/*
 * Loads fashion collections from the repository for the collection-page placement and turns the
 * Either results into UI states. Both collection loaders return LoggedOut before any request when
 * the user is not logged in, and map a repository failure to Error. Loading by id goes further: it
 * gathers the link params of the hero-section items in the mapped collection, fetches one
 * collection per param map and attaches the results as styles. Loading by params returns the
 * mapped collection without fetching styles.
 */
package no.fenrivex.fashion.usecase

import arrow.core.Either

import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

import no.fenrivex.fashion.mapper.toCollectionContentUi
import no.fenrivex.fashion.mapper.toCollectionDataUi
import no.fenrivex.fashion.model.data.FashionResponse
import no.fenrivex.fashion.model.ui.FashionContentUi
import no.fenrivex.fashion.model.ui.FashionDataUi
import no.fenrivex.fashion.model.ui.SectionUi
import no.fenrivex.fashion.model.ui.Styles
import no.fenrivex.fashion.repository.FashionRepository
import no.fenrivex.suggestions.model.suggestions.SuggestionsPlacement

internal class FashionUseCaseImpl(
    private val fashionRepository: FashionRepository
) : FashionUseCase {

    override suspend fun getFashionById(
        loggedIn: Boolean,
        collectionId: String
    ): FashionDataUi {
        return supervisorScope {
            if (!loggedIn) {
                return@supervisorScope FashionDataUi.LoggedOut
            }

            val fashionResult = async {
                fetchFashionById(collectionId)
            }

            // bimap makes both sides FashionDataUi, so the fold returns whichever side is present;
            // a failed fetch yields Error and no styles are requested.
            fashionResult.await()
                .bimap(
                    leftOperation = { failure ->
                        FashionDataUi.Error(failure)
                    },
                    rightOperation = { fashion ->
                        val fashionUi = fashion.toCollectionDataUi()

                        val styles = async {
                            // true is passed because logged-out callers have already returned
                            // LoggedOut above.
                            Styles(items = getStyles(fashionUi, true))
                        }

                        fashionUi.copy(styles = styles.await())
                    }
                ).fold(
                    ifLeft = {
                        it
                    },
                    ifRight = {
                        it
                    }
                )
        }
    }

    override suspend fun getFashion(
        loggedIn: Boolean,
        params: Map<String, List<String>>
    ) = supervisorScope {
        if (!loggedIn) {
            return@supervisorScope FashionDataUi.LoggedOut
        }

        val fashion = fetchFashion(params)
        // Unlike the by-id path, no style requests are made here, so the result carries only what
        // the mapper builds.
        fashion.bimap(
            leftOperation = { failure ->
                FashionDataUi.Error(failure)
            },
            rightOperation = { fashion ->
                fashion.toCollectionDataUi()
            }
        ).fold(
            ifLeft = {
                it
            },
            ifRight = {
                it
            }
        )
    }

    override suspend fun getStyles(
        collection: FashionDataUi.Success,
        loggedIn: Boolean
    ): List<FashionContentUi> {
        if (!loggedIn) {
            return emptyList()
        }

        val styleParams = getStyleParams(fashion = collection)

        // A collection with no hero items carrying link params needs no requests.
        if (styleParams.isEmpty()) {
            return emptyList()
        }

        return fetchStyles(styleParams)
    }

    private suspend fun fetchFashion(params: Map<String, List<String>>): Either<Throwable, FashionResponse> {
        return fashionRepository.getFashion(
            placement = SuggestionsPlacement.COLLECTION_PAGE.value,
            params = params
        )
    }

    private suspend fun fetchFashionById(
        collectionId: String
    ): Either<Throwable, FashionResponse> {
        return fashionRepository.getFashionById(
            placement = SuggestionsPlacement.COLLECTION_PAGE.value,
            collectionId = collectionId
        )
    }

    private suspend fun fetchStyles(styleParams: List<Map<String, List<String>>>): List<FashionContentUi> {
        // Each param map is fetched in turn, not in parallel. A failed fetch is dropped rather
        // than failing the whole list, so the result keeps request order but may be shorter than
        // styleParams.
        return styleParams.mapNotNull { style ->
            fetchFashion(params = style)
                .fold(
                    ifLeft = { null },
                    ifRight = { fashion -> fashion.toCollectionContentUi() }
                )
        }
    }

    // Collects the link params of every item in the hero sections.
    private fun getStyleParams(fashion: FashionDataUi.Success): List<Map<String, List<String>>> {
        // Items whose link or link params are null are skipped, giving one map per linked item in
        // section order.
        return fashion.collection.sections
            .filterIsInstance<SectionUi.Hero>()
            .flatMap(SectionUi.Hero::collections)
            .mapNotNull { it.link?.params }
    }
}
