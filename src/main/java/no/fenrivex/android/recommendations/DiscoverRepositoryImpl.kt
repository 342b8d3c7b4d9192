/*
 * Fetches recommendation results through DiscoverService and tags every request with the id from
 * PulseEnvironmentId. getRecommendations, getRecommendationsForAd and fetchMore each come in a
 * deprecated Single form, which waits for the id source and then flatMaps into the service call.
 * They also have a suspend form that returns Either, reads the id first and then calls the
 * service. The two job methods exist only in suspend form. Every request except the fetch-more
 * pair also sends a supported-types string built from the current advertising setting.
 */
package no.fenrivex.android.recommendations

import arrow.core.Either

import com.oblera.nmp.foundation.advertising.AdvertisingSettings

import io.reactivex.Single

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import no.fenrivex.android.track.pulse.PulseEnvironmentId
import no.fenrivex.recommendationsapi.DiscoverRepository
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.recommendationsapi.model.JobLiveRecommendationsResult

class DiscoverRepositoryImpl(
    private val discoverService: DiscoverService,
    private val pulseEnvironmentId: PulseEnvironmentId,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : DiscoverRepository {
    @Deprecated("Use suspend version instead")
    override fun getRecommendations(
        endpointName: EndpointName,
        pos: String,
        rows: Int,
        chunkSize: Int
    ): Single<DiscoveryResult> {
        // The service request starts only after the id source emits. A failure in either step
        // reaches the caller through the returned Single.
        return pulseEnvironmentId.getIdObservable().flatMap { pulseId ->
            discoverService.getRecommendations(
                pulseId.id,
                endpointName.value,
                pos,
                rows,
                chunkSize,
                getSupportedTypes()
            )
        }
    }

    override suspend fun getRecommendationsSuspend(
        endpointName: EndpointName,
        pos: String,
        rows: Int,
        chunkSize: Int
    ): Either<Throwable, DiscoveryResult> {
        // Suspends until getId finishes on mainDispatcher. The service call below then runs back
        // in the caller's context.
        val pulseId = withContext(mainDispatcher) { pulseEnvironmentId.getId() }
        return discoverService.getRecommendationsSuspend(
            pulseId.id,
            endpointName.value,
            pos,
            rows,
            chunkSize,
            getSupportedTypes()
        )
    }

    override suspend fun getJobLiveRecommendations(
        pos: String,
        rows: Int,
        chunkSize: Int,
    ): Either<Throwable, JobLiveRecommendationsResult> {
        // Same two-step order as getRecommendationsSuspend: read the id on mainDispatcher, then
        // call the service.
        val pulseId = withContext(mainDispatcher) { pulseEnvironmentId.getId() }
        return discoverService.getJobLiveRecommendations(
            pulseId.id, pos, rows, chunkSize, getSupportedTypes(),
        )
    }

    override suspend fun getJobRoleRecommendations(
        pos: String,
        jobRepresentation: String,
        rows: Int,
        chunkSize: Int,
    ): Either<Throwable, JobLiveRecommendationsResult> {
        val pulseId = withContext(mainDispatcher) { pulseEnvironmentId.getId() }
        return discoverService.getJobRoleRecommendations(
            pulseId.id, pos, jobRepresentation, rows, chunkSize, getSupportedTypes(),
        )
    }

    /**
     * Evaluated on every request, so a change to the advertising setting applies from the next
     * call. When the setting is enabled the result is "1,3,4", otherwise "1,4". Only the "3"
     * depends on the setting.
     */
    private fun getSupportedTypes(): String =
        if (AdvertisingSettings.isAdvertisingEnabledForRecommendations()) "1,3,4" else "1,4"

    @Deprecated("Use suspend version instead")
    override fun getRecommendationsForAd(
        endpointName: EndpointName,
        adId: Long,
        pos: String,
        rows: Int,
        chunkSize: Int
    ): Single<DiscoveryResult> {
        return pulseEnvironmentId.getIdObservable().flatMap { pulseId ->
            discoverService.getRecommendationsForAd(
                pulseId.id,
                endpointName.value,
                adId,
                pos,
                rows,
                chunkSize,
                getSupportedTypes()
            )
        }
    }

    override suspend fun getRecommendationsForAdSuspend(
        endpointName: EndpointName,
        adId: Long,
        pos: String,
        rows: Int,
        chunkSize: Int
    ): Either<Throwable, DiscoveryResult> {
        // Unlike the other suspend methods, this one reads the id in the caller's context without
        // switching to mainDispatcher.
        val pulseId = pulseEnvironmentId.getId()
        return discoverService.getRecommendationsForAdSuspend(
            pulseId.id,
            endpointName.value,
            adId,
            pos,
            rows,
            chunkSize,
            getSupportedTypes()
        )
    }

    @Deprecated("Use suspend version instead")
    override fun fetchMore(url: String): Single<DiscoveryResult> {
        // Sends only the id and the given url. No supported-types string is added here.
        return pulseEnvironmentId.getIdObservable()
            .flatMap { pulseId ->
                discoverService.fetchMore(
                    pulseId.id,
                    url
                )
            }
    }

    override suspend fun fetchMoreSuspend(url: String): Either<Throwable, DiscoveryResult> {
        // Same pattern as the other suspend methods, with the service result passed through
        // unchanged.
        val pulseId = withContext(mainDispatcher) { pulseEnvironmentId.getId() }
        return discoverService.fetchMoreSuspend(
            pulseId.id,
            url
        )
    }
}
