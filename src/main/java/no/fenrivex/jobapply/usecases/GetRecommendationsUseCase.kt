/*
 * Fetches recommendations for one ad from the discover repository and returns them as a Result
 * instead of throwing. The ad id arrives as a string and is parsed to a Long, so a non-numeric id
 * becomes a logged failure like any request error.
 */
package no.fenrivex.jobapply.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import kotlinx.coroutines.rx2.await
import no.fenrivex.jobapply.data.model.JobRecommendationsData
import no.fenrivex.jobapply.data.model.toJobRecommendationsData
import no.fenrivex.recommendationsapi.DiscoverRepository
import no.fenrivex.recommendationsapi.EndpointName

class GetRecommendationsUseCase(
    private val repository: DiscoverRepository,
    private val nmpLog: NmpLogWrapper
) {
    private val vertical: String = "job"
    private val pos: String = "android-job-apply-receipt"
    suspend operator fun invoke(ad: String): Result<JobRecommendationsData> {
        return try {
            val response = repository.getRecommendationsForAd(
                EndpointName.ObjectPageDynamicVertical(vertical),
                ad.toLong(),
                pos,
                4,
                4
            ).await()

            // The mapping runs inside the try, so a conversion error also ends up as a failure
            // Result.
            Result.success(response.toJobRecommendationsData())
        } catch (e: Exception) {
            nmpLog.e(
                this,
                Exception("[JobApply] Error getting recommendations:\n(ad = $ad),\n(error: $e)")
            )
            Result.failure(e)
        }
    }
}
