/*
 * Resets the AI application letter session in one reduce: it marks the letter as cleared, empties
 * the freetext and the conversation, and hides the input.
 */
package com.talvimex.job.apply.viewmodel

import kotlin.collections.emptyList
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobApplyState, JobApplySideEffect>.clearAiApplicationLetterState() = reduce {
    state.copy(
        hasClearedAiApplicationLetter = true,
        aiApplicationLetterFreetext = "",
        isAiApplicationLetterInputVisible = false,
        aiApplicationLetterConversationDisplay = emptyList()
    )
}
