/*
 * Tracks a lead for a stored ad. It finds the ad by stable id, picks its LEAD_ALL event and the
 * requested event, and hands both to the repository.
 */
package com.oblera.nmp.mobility.commercialads.domain

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.android.log.NmpLog
import java.util.concurrent.CancellationException

@StabilityInferred(parameters = 0)
class CommercialAdLeadTrackingUseCase internal constructor(
    private val commercialAdRepository: CommercialAdsRepository,
) {
    suspend fun execute(stableId: String, leadEventType: CommercialAdEventType) {
        try {
            // If no ad is found, nothing is sent or logged.
            commercialAdRepository.getCommercialAdByStableId(stableId)?.also { ad ->
                val listingEvent = checkNotNull(
                    ad.events.firstOrNull { it.eventType == CommercialAdEventType.LEAD_ALL },
                ) { "Missing 'lead_all' event for ad $stableId" }

                // When leadEventType is LEAD_ALL, the same event is found twice and sent twice.
                val leadTypeEvent = checkNotNull(
                    ad.events.firstOrNull { it.eventType == leadEventType },
                ) { "Missing '$leadEventType' event for ad $stableId" }

                commercialAdRepository.trackLead(stableId, listOf(listingEvent, leadTypeEvent))
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation isn't swallowed by the catch below.
            throw e
        } catch (e: Exception) {
            // Missing events and repository failures end here, and the caller sees no error.
            NmpLog.e(this, "Error tracking lead for ad with stableId: $stableId", e)
        }
    }
}
