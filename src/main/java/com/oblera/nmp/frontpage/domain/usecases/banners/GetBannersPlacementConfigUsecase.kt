/*
 * Loads the front page banner placement config and returns null when front page ads are disabled,
 * when loading times out, or when no config comes back. The loader runs on the injected dispatcher
 * (IO by default) inside a timeout. A loaded config is reduced to its first recommendation
 * placement plus the intermingle collection.
 */
package com.oblera.nmp.frontpage.domain.usecases.banners

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.advertising.AdvertisingSettings
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingFrontPlacementUseCase
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannersPlacementConfigData

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class GetBannersPlacementConfigUsecase(
    private val isFrontPageAdsEnabled: () -> Boolean = { AdvertisingSettings.isFrontPageAdsEnabled() },
    private val advertisingFrontPlacementUseCase: AdvertisingFrontPlacementUseCase,
    private val nmpLogWrapper: NmpLogWrapper,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun execute(): BannersPlacementConfigData? {
        if (!isFrontPageAdsEnabled()) {
            nmpLogWrapper.dLocalOnly("GetBannersPlacementConfigUsecase", "execute::Frontpage Ads DISABLED")
            return null
        }

        val placementConfigModel = try {
            // withTimeout wraps withContext, so the 1000 ms limit also covers the dispatcher
            // switch. Exceeding the limit throws TimeoutCancellationException, which is caught
            // below.
            withTimeout(MAXIMUM_BANNERS_CONFIG_LOADING_TIMEOUT) {
                withContext(dispatcher) {
                    advertisingFrontPlacementUseCase.getConfig()
                }
            }
        } catch (err: TimeoutCancellationException) {
            nmpLogWrapper.e(this, err)
            null
        }

        placementConfigModel ?: return null

        // Only the first recommendation placement is kept, and the value is null when there is
        // none.
        val recommendation =
            placementConfigModel.getPlacements(PlacementType.RECOMMENDATION)?.firstOrNull()
        return BannersPlacementConfigData(
            recommendation,
            placementConfigModel.getIntermingleCollection()
        )
    }
}
