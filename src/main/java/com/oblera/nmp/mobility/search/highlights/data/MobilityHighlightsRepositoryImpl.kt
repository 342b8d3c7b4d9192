/*
 * Asks the highlights service about a page's ad ids and turns any failure into a logged null, so
 * the results can show without highlights.
 */
package com.oblera.nmp.mobility.search.highlights.data

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.mobility.search.highlights.domain.MobilityHighlightsRepository
import java.util.concurrent.CancellationException

class MobilityHighlightsRepositoryImpl(
    private val service: MobilityHighlightsService,
    private val logWrapper: NmpLogWrapper,
) : MobilityHighlightsRepository {

    override suspend fun getHighlightResult(adIds: List<String>): MotorHighlightsResult? =
        try {
            service.getHighlights(adIds)
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown, so the caller's coroutine still stops instead of getting
            // null.
            throw cancellation
        } catch (exception: Exception) {
            logWrapper.e(this, exception)
            null
        }
}
