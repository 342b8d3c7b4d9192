/*
 * Fetches statistics for one ad, choosing the service call by the vertical its ad type maps to:
 * recommerce and mobility have their own calls, and every other vertical uses the general one. A
 * failed call is logged and then turned into null.
 */
package com.oblera.nmp.foundation.adinput.managead.net.domain

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdStatisticsResult
import com.oblera.nmp.foundation.adinput.managead.net.AdStatisticsService
import com.talvimex.vertical.model.Vertical
import no.fenrivex.android.domain.AdInType

class GetAdStatisticsUseCase(
    private val adStatisticsService: AdStatisticsService,
) {
    suspend fun execute(
        adType: AdInType,
        adId: Long,
    ): AdStatisticsResult? =
        when (Vertical.fromAdInType(adType)) {
            Vertical.RECOMMERCE -> adStatisticsService.getRecommerceStatistics(adId)
            Vertical.MOBILITY -> adStatisticsService.getMobilityStatistics(adId)
            else -> adStatisticsService.getStatistics(adId)
        }
            .also { either ->
                if (either is Either.Left) {
                    // Only a Left is logged, with its failure value attached, before getOrNull
                    // drops it to null.
                    NmpLog.e("GetAdStatisticsUseCase", "Error fetching ad statistics for adId: $adId", either.value)
                }
            }
            .getOrNull()
}
