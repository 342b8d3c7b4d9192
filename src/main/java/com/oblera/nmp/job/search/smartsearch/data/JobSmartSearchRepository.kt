package com.oblera.nmp.job.search.smartsearch.data

import arrow.core.Either
import com.oblera.nmp.job.search.smartsearch.data.model.AIJobSummaryResponse

/** The job smart search's answers from the gw server, each failure given back as Left. */
class JobSmartSearchRepository(private val service: JobSmartSearchService) {
    suspend fun getAIJobAdSummary(adId: String): Either<Throwable, AIJobSummaryResponse> =
        Either.catch { service.getAIJobAdSummary(adId) }
}
