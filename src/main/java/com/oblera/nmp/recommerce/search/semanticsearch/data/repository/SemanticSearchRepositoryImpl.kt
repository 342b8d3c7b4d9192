/*
 * Implements the repository on top of the semantic search service. Text search passes the request
 * body straight through. Image search serializes the body to JSON and sends it alongside an
 * optional JPEG multipart part. The feedback URL lookup runs on the injected dispatcher, turns the
 * boolean into a sentiment word, and turns service failures into a logged null.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.repository

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchRequestBody
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResultsResponse
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import no.fenrivex.json.JsonUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class SemanticSearchRepositoryImpl(
    private val semanticSearchService: SemanticSearchService,
    private val dispatcher: CoroutineDispatcher,
    private val nmpLogWrapper: NmpLogWrapper,
) : SemanticSearchRepository {

    override suspend fun getFeedbackFormUrl(query: String, isPositive: Boolean): String? =
        withContext(dispatcher) {
            // The service takes the sentiment as text, so true becomes "good" and false becomes
            // "bad".
            val sentiment = if (isPositive) "good" else "bad"
            when (val response = semanticSearchService.getFeedbackFormUrl(query, sentiment)) {
                is Either.Right -> response.value.url
                is Either.Left -> {
                    // Failures are logged and swallowed here, so callers see only a null URL and
                    // never the error itself.
                    nmpLogWrapper.e(this@SemanticSearchRepositoryImpl, response.value)
                    null
                }
            }
        }
    /**
     * Unlike the feedback lookup, this does not switch to the injected dispatcher and runs in the
     * caller's context.
     */
    override suspend fun search(
        requestBody: SemanticSearchRequestBody,
    ): Either<Throwable, SemanticSearchResultsResponse> =
        semanticSearchService.getSemanticSearchResults(requestBody)

    override suspend fun searchWithImage(
        imageBytes: ByteArray?,
        requestBody: SemanticSearchRequestBody,
    ): Either<Throwable, SemanticSearchResultsResponse> {
        val objectMapper = JsonUtils.getObjectMapper()
        // The request body travels as a JSON string part, so it is serialized here with the shared
        // object mapper and labeled application/json below.
        val jsonString = objectMapper.writeValueAsString(requestBody)
        val requestString: RequestBody = jsonString.toRequestBody("application/json".toMediaType())
        // With null bytes no image part is built and null is passed to the service. Otherwise the
        // bytes go under form field "image" with file name image.jpg and are typed as JPEG
        // whatever their real format.
        val imagePart: MultipartBody.Part? = imageBytes?.let {
            MultipartBody.Part.createFormData(
                "image",
                "image.jpg",
                it.toRequestBody("image/jpeg".toMediaType())
            )
        }

        return semanticSearchService.getSemanticSearchResultsWithImage(imagePart, requestString)
    }
}
