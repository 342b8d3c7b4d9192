/*
 * Loads recommendations for the given ad, passing a fixed source tag, the numbers 4 and 4 and the
 * job endpoint, and stores them in state only when the call succeeds.
 */
package com.talvimex.job.apply.viewmodel

import no.fenrivex.recommendationsapi.EndpointName
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun JobApplyViewModel.FetchRecommendations(
    adId: String,
    syntax: SimpleSyntax<JobApplyState, JobApplySideEffect>
) {
    val result = jobApplyUseCases.getRecommendationsUseCase.invoke(adId, "android-job-apply-receipt", 4, 4, EndpointName.Job)
    if (result.isSuccess) {
        val data = result.getOrNull()
        syntax.reduce { state.copy(recommendations = data) }
    }
}
