/*
 * Fetches the placement config for the presenter's ad and pairs it with the unchanged
 * CompositeResult, so callers get core back either way; on failure the error is logged against the
 * coroutine scope and the config is null.
 */
package com.oblera.nmp.mobility.itempage

import arrow.core.Either

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingObjectPlacementUseCase

import kotlinx.coroutines.CoroutineScope

suspend fun loadPlacementConfig(
    scope: CoroutineScope,
    it: MobilityItemPagePresenter,
    core: CompositeResult
): Pair<PlacementConfigModel?, CompositeResult> {
    val useCase: AdvertisingObjectPlacementUseCase = it.advertisingObjectPlacementUseCase
    return when (val placementConfig = useCase.getConfig(it.adId)) {
        is Either.Right -> placementConfig.value to core
        is Either.Left -> {
            NmpLog.e(scope, placementConfig.value)
            null to core
        }
    }
}
