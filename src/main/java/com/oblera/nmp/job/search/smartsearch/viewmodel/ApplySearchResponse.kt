/*
 * Folds one smart-search result into the conversation state. A successful response is tracked
 * first, then appended as a new conversation entry while the request history, language and ad
 * counters are updated. A failed or empty result, and a success where scrollToLastUserInput()
 * returns null, reach a second reduce that appends a no-result entry and clears the loading flags.
 */
package com.oblera.nmp.job.search.smartsearch.viewmodel

import arrow.core.Either
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchConversationModel
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchResponse
import com.oblera.nmp.job.search.smartsearch.data.model.SmartSearchHistory
import com.oblera.nmp.job.search.smartsearch.data.model.toRequestHistory
import com.oblera.nmp.job.search.smartsearch.tracking.JobSmartSearchTracking
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun JobSmartSearchViewModel.applySearchResponse(
    syntax: SimpleSyntax<JobSmartSearchState, JobSmartSearchSideEffect>,
    result: Either<Throwable, JobSmartSearchResponse>
) {
    // A Left result yields null here, so errors skip straight to the no-result branch.
    result.getOrNull()?.let { response ->
        val ads = response.items
        val prevSearchAdsCount = syntax.state.searchAdsCount
        // Matching ignores case, and ads whose dataSource is neither value count toward neither
        // total.
        val currentRecommendationCount = ads.count {
            it.dataSource.equals("RECOMMENDATION", ignoreCase = true)
        }
        val currentSearchCount = ads.count { it.dataSource.equals("SEARCH", ignoreCase = true) }

        // Runs before the reduce, so adCount adds this response to the earlier total: with 4
        // earlier search ads and 3 new ones it reports 7.
        pulseTrackerHelper.track(
            JobSmartSearchTracking.trackViewQueryResultSmartSearch(
                userPrompt = response.history.userText,
                resultsCount = ads.size,
                adIds = ads.take(6),
                positionInConversation = response.meta.currentIteration,
                totalIterations = response.meta.currentIteration,
                llmResponse = response.history.modelText,
                recommendationAdCount = currentRecommendationCount,
                adCount = prevSearchAdsCount + currentSearchCount,
                recommendationAdCountTotal = 0
            )
        )

        syntax.reduce {
            // conversationIndex is the size before appending, so it is the new entry's own
            // position: with 3 entries it gets index 3.
            val newConversation = state.conversation + JobSmartSearchConversationModel(
                conversationIndex = state.conversation.size,
                ads = response.items,
                filteredAds = response.items,
                dynamicFilterList = response.dynamicFilterList,
                filteredDynamicFilterList = response.dynamicFilterList,
                history = response.history
            )

            // The first known language is kept for the whole conversation; the response's
            // contextLanguage applies only while none is set.
            val lang = state.conversationLanguage ?: response.meta.contextLanguage

            val newHistory = state.conversationHistory + response.history.toRequestHistory()

            state.copy(
                isLoading = false,
                conversation = newConversation,
                isWaitingForResponse = false,
                conversationLanguage = lang,
                conversationHistory = newHistory,
                recommendationAdsCount = state.recommendationAdsCount + currentRecommendationCount,
                searchAdsCount = state.searchAdsCount + currentSearchCount
            )
        }
        // The early return happens only for a non-null result; otherwise control continues into
        // the reduce below.
        if (scrollToLastUserInput() != null) return
    }


    // No result found or error - add a "no results" response
    syntax.reduce {
        // The empty history and unchanged conversationHistory mean the no-result turn adds nothing
        // to later requests.
        val updated = state.conversation + JobSmartSearchConversationModel(
            history = SmartSearchHistory(),
            isNoResult = true
        )
        state.copy(
            conversation = updated,
            isLoading = false,
            isNoResultFound = true,
            isWaitingForResponse = false
        )
    }
}
