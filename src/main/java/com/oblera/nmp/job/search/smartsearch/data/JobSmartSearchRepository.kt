/*
 * Wraps each JobSmartSearchService call in Arrow's Either.catch, so a thrown error comes back as
 * Left and a result comes back as Right. The two GET calls return bodies directly and fail by
 * throwing. The POST calls return Retrofit Responses that answer() checks first. It turns code 402
 * into SmartSearchOutOfCreditsException and any other unsuccessful code into HttpException, and
 * both then land in Left.
 */
package com.oblera.nmp.job.search.smartsearch.data

import arrow.core.Either
import com.oblera.nmp.job.search.smartsearch.data.model.AIJobSummaryResponse
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchInputModel
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchJobProfileInputModel
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchPersonalizationResponse
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchResponse
import com.oblera.nmp.job.search.smartsearch.viewmodel.SmartSearchOutOfCreditsException
import retrofit2.HttpException
import retrofit2.Response

/** The job smart search's answers from the gw server, each failure given back as Left. */
class JobSmartSearchRepository(private val service: JobSmartSearchService) {
    suspend fun getAIJobAdSummary(adId: String): Either<Throwable, AIJobSummaryResponse> =
        Either.catch { service.getAIJobAdSummary(adId) }

    suspend fun getSmartSearchPersonalization(): Either<Throwable, JobSmartSearchPersonalizationResponse> =
        Either.catch { service.getSmartSearchPersonalization() }

    suspend fun postSearch(request: JobSmartSearchInputModel): Either<Throwable, JobSmartSearchResponse> =
        Either.catch { service.postSearch(request).answer() }

    suspend fun postJobProfileSmartSearch(request: JobSmartSearchJobProfileInputModel): Either<Throwable, JobSmartSearchResponse> =
        Either.catch { service.postJobProfileSmartSearch(request).answer() }

    /**
     * A success without a body still gives Right(Unit) through answer()'s fallback.
     */
    suspend fun postLike(id: String): Either<Throwable, Unit> = Either.catch { service.postLike(id).answer() }

    /**
     * The reason travels as a one-entry map body keyed dislikeReason.
     */
    suspend fun postDislike(id: String, dislikeReason: String): Either<Throwable, Unit> =
        Either.catch { service.postDislike(id, mapOf("dislikeReason" to dislikeReason)).answer() }

    /** The body of a successful answer; 402 (Payment Required) is the server's "no AI credits left". */
    private fun <T> Response<T>.answer(): T = when {
        // This check comes before isSuccessful, because 402 is not a success and would otherwise
        // become a plain HttpException.
        code() == 402 -> throw SmartSearchOutOfCreditsException()
        !isSuccessful -> throw HttpException(this)
        else -> body() ?: @Suppress("UNCHECKED_CAST") (Unit as T)
    }
}
