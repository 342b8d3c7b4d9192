/*
 * Sends a user prompt to smart search. It sets the loading and conversation-started flags and
 * records the input, then builds the request from the stored language and history. It clears the
 * input field, hides the keyboard and scrolls before the suspending repository call. The result
 * goes to processSearchResponse.
 */
package com.oblera.nmp.job.search.smartsearch.viewmodel

import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchInputModel
import com.oblera.nmp.job.search.smartsearch.data.model.SmartSearchInputHistoryItem
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun JobSmartSearchViewModel.applySendInput(
    syntax: SimpleSyntax<JobSmartSearchState, JobSmartSearchSideEffect>,
    input: String
) {
    syntax.reduce {
        state.copy(isLoading = true, hasStartedConversation = true,
            inputHistory = state.inputHistory + SmartSearchInputHistoryItem(input),
        )
    }
    // The prompt is sent apart from history; the history list grows only when a successful
    // response is applied.
    val smartSearchRequestBody = JobSmartSearchInputModel(
        language = syntax.state.conversationLanguage,
        history = syntax.state.conversationHistory,
        prompt = input
    )
    // Cleared only after the request body has captured the input.
    syntax.reduce { state.copy(inputFieldContent = "") }
    syntax.postSideEffect(JobSmartSearchSideEffect.HideKeyboardOnSend)
    scrollToLastUserInput()
    // Suspends until the repository answers; loading stays set until the response is processed.
    val result = repository.postSmartSearchInput(smartSearchRequestBody)
    processSearchResponse(result)
}
