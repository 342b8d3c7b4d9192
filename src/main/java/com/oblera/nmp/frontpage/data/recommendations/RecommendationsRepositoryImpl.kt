/*
 * Loads a paged feed of recommendations and keeps one running aggregate of every page fetched so
 * far. The initial call wipes the aggregate and the queue of follow-up paths, fetches the first
 * page, queues the page's fetch-more paths and stores the converted result. Each later call
 * fetches the path at the head of that queue and appends the new items to the stored aggregate.
 * Both public calls run inside one mutex, so concurrent calls take turns updating the aggregate
 * and the queue. Failures come back as RecommendationsError values instead of being thrown.
 */
package com.oblera.nmp.frontpage.data.recommendations

import androidx.annotation.VisibleForTesting
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationsErrorsConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationsResultConverter
import com.oblera.nmp.frontpage.domain.datainterfaces.RecommendationsRepository
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsGenericError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsHttpError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsIoError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsResult
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import no.fenrivex.android.track.pulse.PulseEnvironmentId
import retrofit2.HttpException
import java.io.IOException

internal class RecommendationsRepositoryImpl(
    private val recommendationsService: RecommendationsService,
    private val pulseEnvironmentId: PulseEnvironmentId,
    private val recommendationsResultConverter: RecommendationsResultConverter,
    private val recommendationsErrorsConverter: RecommendationsErrorsConverter,
    private val logger: NmpLogWrapper,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : RecommendationsRepository {
    /**
     * Without this lock, two concurrent next-batch calls could read the same head path before
     * either removed it, fetch that page twice and append its items twice.
     */
    private val mutex = Mutex()

    /**
     * Stays null until the first successful fetch. After that it holds the first stored page's
     * non-item fields and the items of every later page, in fetch order.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var aggregatedRecommendationsSuccess: RecommendationsSuccess? = null

    /**
     * Pending fetch-more paths, with the next page to load at index 0. Entries are removed only
     * after a successful fetch.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val fetchMoreQueryHashesList: MutableList<String> = mutableListOf()

    override suspend fun getInitialRecommendationsBatch(): RecommendationsResult =
        mutex.withLock {
            logger.dLocalOnly(
                tag = "Frontpage",
                message = "RecommendationsRepositoryImpl::getInitialRecommendationsBatch::resetting stored data",
            )
            // The reset happens before the request. If the initial fetch fails, no old data
            // survives, and a later next-batch call returns a generic error.
            aggregatedRecommendationsSuccess = null
            fetchMoreQueryHashesList.clear()
            // The environment id is read on the main dispatcher, which defaults to
            // Dispatchers.Main. The network calls then continue on the caller's context.
            val environmentId = withContext(mainDispatcher) { pulseEnvironmentId.getId() }

            recommendationsService
                .getRecommendationsSuspend(environmentId.id).fold(ifLeft = { throwable ->
                    logger.e(tag = "RecommendationsRepositoryImpl", throwable = throwable)
                    handleErrors(throwable)
                }, ifRight = { recommendationsResultDto ->
                    logger.d(
                        tag = "Frontpage",
                        message = "RecommendationsRepositoryImpl::getInitialRecommendationsBatch:: Received ${recommendationsResultDto.items?.size ?: 0} items from API",
                    )

                    fetchMoreQueryHashesList.addAll(recommendationsResultDto.fetchMoreUrls ?: emptyList())

                    logger.dLocalOnly(
                        tag = "Frontpage",
                        message = "RecommendationsRepositoryImpl::getInitialRecommendationsBatch::fetchMoreQueryHashesList has ${fetchMoreQueryHashesList.size} elements",
                    )

                    addToCachedAggregatedList(recommendationsResultConverter.toRecommendationsSuccess(recommendationsResultDto))
                })
        }

    override suspend fun fetchNextRecommendationsBatch(): RecommendationsResult =
        mutex.withLock {
            logger.dLocalOnly(
                tag = "Frontpage",
                message = "RecommendationsRepositoryImpl::fetchNextRecommendationsBatch:: fetchMore paths remaining: = ${fetchMoreQueryHashesList.size}",
            )
            val cached = aggregatedRecommendationsSuccess
            // This is null when the queue is empty.
            val url = fetchMoreQueryHashesList.getOrNull(0)
            // An empty queue or a blank head path counts as the end of the feed. In that case the
            // call returns the stored aggregate unchanged, or a generic error if nothing has been
            // stored yet.
            if (url.isNullOrBlank()) {
                if (cached == null) {
                    logger.e(
                        tag = "RecommendationsRepositoryImpl",
                        throwable = Exception("RecommendationsRepositoryImpl::fetchNextRecommendationsBatch:no cache found: returning error"),
                    )
                    return@withLock RecommendationsGenericError("fetchNextRecommendationsBatch:no next url found, no cache found: returning error")
                } else {
                    logger.dLocalOnly(
                        tag = "Frontpage",
                        message = "RecommendationsRepositoryImpl::fetchNextRecommendationsBatch:no next url found, returning cached result -> end of the recommendations feed reached",
                    )
                    return@withLock cached
                }
            }
            val environmentId = withContext(mainDispatcher) { pulseEnvironmentId.getId() }
            return@withLock recommendationsService
                .fetchMoreSuspend(environmentId.id, url)
                .fold({ throwable ->
                    logger.e(tag = "RecommendationsRepositoryImpl", throwable = throwable)
                    // Because of the failure, the head path stays queued, so the next call retries
                    // the same page.
                    handleErrors(throwable)
                }, { recommendationsResultDto ->
                    logger.d(
                        tag = "Frontpage",
                        message = "RecommendationsRepositoryImpl::fetchNextRecommendationsBatch:: Received ${recommendationsResultDto.items?.size ?: 0} items from API",
                    )
                    // The head is dropped only here, after the page arrives. Each path is
                    // therefore consumed once per successful fetch.
                    fetchMoreQueryHashesList.removeFirstOrNull()
                    // The converter also receives the stored header. The returned value is the
                    // whole aggregate, not just the new page.
                    addToCachedAggregatedList(
                        recommendationsResultConverter.toRecommendationsSuccess(
                            recommendationsResultDto,
                            aggregatedRecommendationsSuccess?.header,
                        ),
                    )
                })
        }

    /**
     * Merges a page into the stored aggregate and returns it. If nothing is stored, the page
     * itself becomes the aggregate. Otherwise, with 10 stored items and a 5-item page, the result
     * keeps the stored object's other fields and has the 15 items in order; the new page's other
     * fields are dropped.
     */
    private fun addToCachedAggregatedList(recommendationsSuccess: RecommendationsSuccess): RecommendationsSuccess {
        logger.dLocalOnly(tag = "Frontpage", message = "RecommendationsRepositoryImpl::addToCachedAggregatedList::we have a cache::${aggregatedRecommendationsSuccess != null }")
        val localRecommendationsSuccess = aggregatedRecommendationsSuccess
        val local =
            when (localRecommendationsSuccess) {
                null -> recommendationsSuccess
                else -> {
                    val combinedTiles = localRecommendationsSuccess.items + recommendationsSuccess.items
                    localRecommendationsSuccess.copy(items = combinedTiles)
                }
            }
        aggregatedRecommendationsSuccess = local
        return local
    }

    /**
     * Maps a failure to a domain error. For example, an HttpException with code 503 becomes
     * RecommendationsHttpError("503"), and an IOException carries its toString(). Anything else
     * carries its message, or its simple class name when the message is null.
     */
    private fun handleErrors(throwable: Throwable): RecommendationsError {
        val errorDetails = recommendationsErrorsConverter.toErrorDetails(throwable)
        // The converted details are logged with the original throwable attached as the cause,
        // separately from the caller's own log of the throwable.
        logger.e(tag = "RecommendationsAPI_Error", throwable = Exception("$errorDetails", throwable))

        return when (throwable) {
            is IOException -> RecommendationsIoError(throwable.toString())
            is HttpException -> RecommendationsHttpError(throwable.code().toString())
            else -> RecommendationsGenericError(throwable.message ?: throwable.javaClass.simpleName)
        }
    }
}
