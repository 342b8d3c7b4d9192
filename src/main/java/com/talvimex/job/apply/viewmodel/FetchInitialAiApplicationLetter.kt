/*
 * Asks the AI letter use case for a first letter for the current ad, sending the user action with
 * an empty string and an empty list, and on success appends the answer to the conversation shown
 * to the user. A failed result leaves state untouched.
 */
package com.talvimex.job.apply.viewmodel

import com.talvimex.job.apply.data.model.DisplayModel
import com.talvimex.job.apply.data.model.InteractionInput
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun JobApplyViewModel.FetchInitialAiApplicationLetter(
    syntax: SimpleSyntax<JobApplyState, JobApplySideEffect>,
    userAction: String
) {
    val result =
        jobApplyUseCases.getAiApplicationLetterUseCase.invoke(syntax.state.adId, userAction, "", emptyList())
//     adds the initial ai application letter to the aiApplicationLetterConversationDisplay list
    if (result.isSuccess) {
        val data = result.getOrNull()
        val applicationLetter = mutableListOf<DisplayModel>()
        // Starts from a copy of the current entries so the new entry lands after them in a freshly
        // built list; a missing explanation or text becomes an empty string.
        applicationLetter.addAll(syntax.state.aiApplicationLetterConversationDisplay)
        applicationLetter.add(
            DisplayModel(
                InteractionInput(
                    userAction,
                    null,
                    data?.modelExplanation ?: "",
                    data?.modelText ?: ""
                )
            )
        )
        syntax.reduce {
            state.copy(
                aiApplicationLetterConversationDisplay = applicationLetter,
                isAutomaticGenerationEnabled = null,
            )
        }
        scrollToTheBottomOfAiApplicationLetterAssistantConversation(false)
    }
}
