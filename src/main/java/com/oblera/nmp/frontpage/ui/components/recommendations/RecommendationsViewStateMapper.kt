/*
 * Turns a domain recommendations result into the view state the UI draws. Generic and HTTP
 * failures become an error state, I/O failures hide the section completely, and a success carries
 * its items across.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationsGenericError
import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationsHttpError
import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationsIoError
import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationsResult
import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationsSuccess
import com.oblera.nmp.frontpage.ui.components.recommendations.RecommendationsViewState.RecommendationsErrorViewState
import com.oblera.nmp.frontpage.ui.components.recommendations.RecommendationsViewState.RecommendationsSuccessViewState

class RecommendationsViewStateMapper {

    fun map(recommendationsResult: RecommendationsResult): RecommendationsViewState {
        // There is no else branch, so any new result subtype must get its own case here or this
        // expression will not compile.
        return when (recommendationsResult) {
            is RecommendationsGenericError -> RecommendationsErrorViewState(
                error = recommendationsResult.error
            )

            is RecommendationsHttpError -> RecommendationsErrorViewState(
                error = recommendationsResult.errorCode
            )

            is RecommendationsIoError -> RecommendationsViewState.RecommendationsHiddenState

            is RecommendationsSuccess -> RecommendationsSuccessViewState(
                isPersonal = recommendationsResult.isPersonal ?: false,
                items = recommendationsResult.items
            )
        }
    }
}
