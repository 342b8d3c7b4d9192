/*
 * Runs a semantic search and attaches related query suggestions. On the injected dispatcher it
 * builds the request body and picks text-only or image search by the image search feature flag. It
 * converts the outcome into a result or error model, then fetches suggestions for the same text.
 * Suggestions are merged only into a successful result, and an error model is returned unchanged.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.domain.usecases

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchesBody
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchesService
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSuggestionsConverter
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.SemanticSearchContext
import com.oblera.nmp.recommerce.search.semanticsearch.data.repository.SemanticSearchRepository
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchError
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchModel
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchRequestBody
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResponseConverter
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResultModel
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResultsResponse
import com.oblera.nmp.recommerce.search.semanticsearch.domain.models.ErrorModel
import com.oblera.nmp.recommerce.search.semanticsearch.domain.models.RelatedSuggestionModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import no.fenrivex.android.Feature
import no.fenrivex.charcoal.controllers.filter.GeoFilter

class GetSemanticSearchResultsUseCaseImpl(
    private val relatedSearchesService: RelatedSearchesService,
    private val semanticSearchRepository: SemanticSearchRepository,
    private val relatedSuggestionsConverter: RelatedSuggestionsConverter,
    private val semanticSearchResponseConverter: SemanticSearchResponseConverter,
    private val dispatcher: CoroutineDispatcher,
    private val nmpLogWrapper: NmpLogWrapper,
) : GetSemanticSearchResultsUseCase {

    override suspend fun execute(
        searchText: String,
        filters: Map<String, List<String>>,
        geoFilterConfig: GeoFilter.Config?,
        imageBytes: ByteArray?,
    ): SemanticSearchModel = withContext(dispatcher) {
        val requestBody = buildRequestBody(searchText, filters)

        // When the image search feature is supported, the image path is taken even if imageBytes
        // is null, and the repository then sends no image part. When it is not supported, any
        // imageBytes passed in are ignored.
        val searchResponseModel = if (!Feature.RECOMMERCE_IMAGE_SEARCH.isSupported()) {
            val response = semanticSearchRepository.search(requestBody)
            mapSearchResults(response, geoFilterConfig)
        } else {
            val response = semanticSearchRepository.searchWithImage(imageBytes, requestBody)
            mapSearchResults(response, geoFilterConfig)
        }

        // Suggestions are fetched after the search completes, and also when it failed, although
        // the error branch below then discards them.
        val relatedSuggestion = fetchRelatedSuggestions(searchText)

        // A failed suggestion fetch does not fail the search: a successful result then carries
        // ErrorModel as its relatedSuggestion.
        when (searchResponseModel) {
            is SemanticSearchError -> searchResponseModel
            is SemanticSearchResultModel -> searchResponseModel.copy(relatedSuggestion = relatedSuggestion)
        }
    }

    /**
     * Only the text and filters go into the body. The geo filter config is used later, when the
     * response is converted.
     */
    private fun buildRequestBody(
        searchText: String,
        filters: Map<String, List<String>>,
    ): SemanticSearchRequestBody =
        SemanticSearchRequestBody(
            query = searchText,
            filters = filters,
        )

    private fun mapSearchResults(
        response: Either<Throwable, SemanticSearchResultsResponse>,
        geoFilterConfig: GeoFilter.Config?,
    ): SemanticSearchModel =
        when (response) {
            is Either.Right -> semanticSearchResponseConverter.convertToSemanticSearchModel(
                response.value,
                geoFilterConfig,
            )

            is Either.Left -> {
                // The failure is logged and also kept inside the returned SemanticSearchError, so
                // callers can still inspect it.
                nmpLogWrapper.e(this@GetSemanticSearchResultsUseCaseImpl, response.value)
                SemanticSearchError(response.value)
            }
        }

    private suspend fun fetchRelatedSuggestions(searchText: String): RelatedSuggestionModel {
        // A fresh context is created on each call, and only its requestValue is sent along with
        // the query.
        val context = SemanticSearchContext()
        return when (
            val response = relatedSearchesService.getRelatedSearches(
                RelatedSearchesBody(
                    context = context.requestValue,
                    query = searchText,
                )
            )
        ) {
            is Either.Right -> {
                // The original search text is passed along as the query the suggestions were made
                // for.
                relatedSuggestionsConverter.convertToRelatedSuggestionModel(
                    queryUsedForSuggestions = searchText,
                    relatedSearchSuggestionsResponse = response.value,
                )
            }

            is Either.Left -> {
                nmpLogWrapper.e(this@GetSemanticSearchResultsUseCaseImpl, response.value)
                ErrorModel
            }
        }
    }
}
