package com.oblera.nmp.job.search.newsearch.domain.usecases

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.job.search.smartsearch.data.JobSmartSearchRepository
import com.oblera.nmp.job.search.smartsearch.data.model.AIJobSummaryResponse

/**
 * Use case for fetching AI-generated job ad summary
 */
class GetAIJobSummaryUseCase(
    private val smartSearchRepository: JobSmartSearchRepository,
) {
    /**
     * Fetch AI summary for a specific AD ID
     * 
     * @param adId Ad ID to fetch AI summary for
     * @return Either the AI summary response or an error
     */
    suspend operator fun invoke(adId: Long): Either<Throwable, AIJobSummaryResponse> {
        // The repository takes the ad id as text, so the Long is converted here.
        val result = smartSearchRepository.getAIJobAdSummary(adId.toString())
        
        // Log based on result
        when (result) {
            is arrow.core.Either.Left -> {
                // Logging only. Both branches return the repository result unchanged.
                NmpLog.e(this, "Failed to load AI summary for ad $adId: ${result.value}")
            }
            is arrow.core.Either.Right -> {
                NmpLog.d(this, "Successfully loaded AI summary for ad $adId")
            }
        }
        
        return result
    }
    
    /**
     * Convenience method to load AI summary with state wrapper
     * 
     * @param adId Ad ID to fetch AI summary for
     * @return AIJobSummaryState (Success or Error)
     */
    suspend fun loadAISummaryWithState(adId: Long): AIJobSummaryState {
        // Success keeps the requested adId next to the response, so the state can be matched to
        // its ad.
        return invoke(adId).fold(
            ifLeft = { error ->
                AIJobSummaryState.Error(error)
            },
            ifRight = { response ->
                AIJobSummaryState.Success(response, adId)
            }
        )
    }
}
