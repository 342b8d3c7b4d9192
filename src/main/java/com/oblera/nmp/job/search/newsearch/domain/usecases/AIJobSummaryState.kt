package com.oblera.nmp.job.search.newsearch.domain.usecases

import com.oblera.nmp.job.search.smartsearch.data.model.AIJobSummaryResponse

/** The outcome of loading one job ad's AI summary. */
sealed interface AIJobSummaryState {
    data class Success(val response: AIJobSummaryResponse, val adId: Long) : AIJobSummaryState

    data class Error(val error: Throwable) : AIJobSummaryState
}
