/*
 * Builds the mobility landing page for one sub-vertical by fetching the repository's page data and
 * the tjm banner at the same time on the given dispatcher, which defaults to IO. Only the
 * repository result decides success or error. The banner comes from GetTjmBannerUseCase, which
 * returns null when tjm is unsupported, absent or failing, so the banner never turns a page into
 * an error. On success the repository fields are copied into a new MobilityLandingPageData along
 * with the banner and a market type.
 */
package com.oblera.nmp.mobility.landingpage.usecases

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.marketmodels.MarketType
import com.oblera.nmp.mobility.landingpage.MobilityResult
import com.oblera.nmp.mobility.landingpage.domain.MobilityLandingPageRepository
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLandingPageData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import no.fenrivex.android.track.pulse.PulseEnvironmentId

/**
 * Use case to fetch the mobility landing page data including categories,
 * collections, last searches, recommendations and the tjm banner.
 */
class GetMobilityLandingPageDataUseCase(
    private val repository: MobilityLandingPageRepository,
    private val getTjmBannerUseCase: GetTjmBannerUseCase,
    private val pulseEnvironmentId: PulseEnvironmentId,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend operator fun invoke(subVertical: String): MobilityResult<MobilityLandingPageData> {
        // The device id is read on the caller's context before switching dispatcher, and the same
        // id goes to the repository call.
        val deviceId = pulseEnvironmentId.getId()
        return withContext(dispatcher) {
            // Both requests start before either is awaited, so the wait is about as long as the
            // slower one, not the sum of both.
            val landingPageDataDeferred = async { repository.getLandingPageData(subVertical, deviceId) }
            val tjmData = async { getTjmBannerUseCase(subVertical) }

            val landingPageData = landingPageDataDeferred.await()
            // The banner is awaited even when the page data has failed, so an error is returned
            // only after both requests have finished.
            val tjmBannerData = tjmData.await()

            when (landingPageData) {
                is Either.Right -> {
                    val value = landingPageData.value
                    val title = value.title
                    val categories = value.categories
                    val collections = value.collections
                    val lastSearches = value.lastSearches
                    val recommendations = value.recommendations
                    val evergreenModel = value.evergreenModel
                    val trackingViewEvent = value.trackingViewEvent
                    // The market type is worked out from the sub-vertical string through
                    // MarketType.findType, not taken from the repository response.
                    MobilityResult.Success(
                        MobilityLandingPageData(
                            title = title,
                            marketType = MarketType.findType(subVertical),
                            categories = categories,
                            collections = collections,
                            lastSearches = lastSearches,
                            recommendations = recommendations,
                            evergreenModel = evergreenModel,
                            tjmBannerData = tjmBannerData,
                            trackingViewEvent = trackingViewEvent
                        )
                    )
                }

                is Either.Left -> {
                    // The use case instance is passed as the log source, and the same failure
                    // value becomes the cause of the returned Error.
                    NmpLog.e(this@GetMobilityLandingPageDataUseCase, landingPageData.value)
                    MobilityResult.Error(landingPageData.value)
                }
            }
        }
    }
}
