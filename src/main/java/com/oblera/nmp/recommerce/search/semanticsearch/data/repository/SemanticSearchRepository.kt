/*
 * Declares the semantic search data contract. It offers a text-only search and a search with an
 * optional image, each returning either a failure or the results response, plus a lookup for a
 * feedback form URL.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.repository

import arrow.core.Either
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchRequestBody
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResultsResponse

interface SemanticSearchRepository {
    suspend fun search(
        requestBody: SemanticSearchRequestBody,
    ): Either<Throwable, SemanticSearchResultsResponse>

    suspend fun searchWithImage(
        imageBytes: ByteArray?,
        requestBody: SemanticSearchRequestBody,
    ): Either<Throwable, SemanticSearchResultsResponse>

    suspend fun getFeedbackFormUrl(
        query: String,
        isPositive: Boolean,
    ): String?
}
