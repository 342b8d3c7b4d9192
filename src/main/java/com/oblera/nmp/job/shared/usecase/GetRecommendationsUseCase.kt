/*
 * Fetches the job ads recommended for one ad and maps them to job card data, wrapping any failure
 * in a Result.
 */
package com.oblera.nmp.job.shared.usecase

import com.oblera.nmp.job.shared.data.model.JobRecommendationsData
import com.oblera.nmp.job.shared.data.model.toJobRecommendationsData
import kotlinx.coroutines.rx2.await
import no.fenrivex.recommendationsapi.DiscoverRepository
import no.fenrivex.recommendationsapi.EndpointName

/** The job ads recommended beside a job ad, from the recommendations API, as job cards. */
class GetRecommendationsUseCase(
    private val repository: DiscoverRepository,
) {
    suspend operator fun invoke(
        adId: String,
        position: String,
        rows: Int,
        chunkSize: Int,
        endpoint: EndpointName,
    ): Result<JobRecommendationsData> = runCatching {
        // adId.toLong() throws for a non-numeric id, and await rethrows a failed request;
        // runCatching turns both into a failed Result.
        repository.getRecommendationsForAd(endpoint, adId.toLong(), position, rows, chunkSize).await().toJobRecommendationsData()
    }
}
