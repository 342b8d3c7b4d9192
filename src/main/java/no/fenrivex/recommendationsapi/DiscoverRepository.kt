/*
 * Declares how recommendation data is requested from the backend, in two parallel styles:
 * deprecated methods returning an RxJava Single, and suspend methods returning an Arrow Either
 * whose left side carries the Throwable. Each matching pair shares the same parameters and
 * defaults, so moving a caller to the suspend form needs no argument changes. Job recommendations
 * exist only in suspend form.
 */
package no.fenrivex.recommendationsapi

import arrow.core.Either
import io.reactivex.Single
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.recommendationsapi.model.JobLiveRecommendationsResult

/**
 * Manage data flow in backend requests
 */
interface DiscoverRepository {

    @Deprecated(message = "Use suspend version instead")
    fun fetchMore(url: String): Single<DiscoveryResult>

    /**
     * Rows defaults to 200, but chunkSize has no default, so every caller must pass it.
     */
    @Deprecated(message = "Use suspend version instead")
    fun getRecommendations(
        endpointName: EndpointName,
        pos: String,
        rows: Int = 200,
        chunkSize: Int
    ): Single<DiscoveryResult>

    /**
     * The ad-based variant defaults to 48 rows in chunks of 10.
     */
    @Deprecated(message = "Use suspend version instead")
    fun getRecommendationsForAd(
        endpointName: EndpointName,
        adId: Long,
        pos: String,
        rows: Int = 48,
        chunkSize: Int = 10
    ): Single<DiscoveryResult>

    suspend fun getRecommendationsSuspend(
        endpointName: EndpointName,
        pos: String,
        rows: Int = 200,
        chunkSize: Int
    ): Either<Throwable, DiscoveryResult>

    suspend fun getRecommendationsForAdSuspend(
        endpointName: EndpointName,
        adId: Long,
        pos: String,
        rows: Int = 48,
        chunkSize: Int = 10
    ): Either<Throwable, DiscoveryResult>

    suspend fun fetchMoreSuspend(url: String): Either<Throwable, DiscoveryResult>

    /**
     * Unlike the other suspend methods, the result is nullable, so callers must handle null as
     * well as Left.
     */
    suspend fun getJobRoleRecommendations(
        pos: String,
        jobRepresentation: String,
        rows: Int = 200,
        chunkSize: Int
    ): Either<Throwable, JobLiveRecommendationsResult>?

    suspend fun getJobLiveRecommendations(
        pos: String,
        rows: Int = 200,
        chunkSize: Int
    ): Either<Throwable, JobLiveRecommendationsResult>
}
