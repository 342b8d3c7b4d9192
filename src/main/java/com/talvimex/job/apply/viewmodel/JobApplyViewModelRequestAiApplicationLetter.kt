/*
 * Sends one AI application letter turn to a use case, with the ad id, the quick action's name, the
 * freetext and the earlier conversation. On success the turn and its reply are appended to the
 * shown conversation, and any stored error is cleared.
 */
package com.talvimex.job.apply.viewmodel

import com.talvimex.job.apply.data.model.AiApplicationLetterQuickAction
import com.talvimex.job.apply.data.model.DisplayModel
import com.talvimex.job.apply.data.model.InteractionInput
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun JobApplyViewModel.requestAiApplicationLetter(
    syntax: SimpleSyntax<JobApplyState, JobApplySideEffect>,
    userAction: AiApplicationLetterQuickAction?,
    userFreetext: String
) {
    // History holds only earlier turns; the new turn is appended after success. On failure the
    // error is set and the generic error shown.
    jobApplyUseCases.getAiApplicationLetterUseCase(
        adId = syntax.state.adId,
        userAction = userAction?.name,
        userFreetext = userFreetext,
        history = getHistoryForAiApplicationLetter(syntax.state.aiApplicationLetterConversationDisplay)
    ).onSuccess { agentModel ->
        val appLetterConversationDisplay =
            syntax.state.aiApplicationLetterConversationDisplay.toMutableList()
        // A null agent reply still adds a turn, with empty explanation and text.
        val displayModel = DisplayModel(
            InteractionInput(
                userAction?.name,
                userFreetext,
                agentModel?.modelExplanation ?: "",
                agentModel?.modelText ?: ""
            )
        )
        appLetterConversationDisplay.apply {
            add(displayModel)
        }
        // The list was copied from the state current at success, so this replaces the conversation
        // with the same entries plus the new one.
        syntax.reduce {
            state.copy(
                aiApplicationLetterConversationDisplay = appLetterConversationDisplay,
                aiApplicationLetterError = null
            )
        }
        // Runs after the reduce, so the conversation already holds the new turn.
        scrollToTheBottomOfAiApplicationLetterAssistantConversation(false)
    }.onFailure { error ->
        syntax.reduce { state.copy(aiApplicationLetterError = error.message) }
        syntax.postSideEffect(JobApplySideEffect.ShowErrorGeneric)
    }
}
