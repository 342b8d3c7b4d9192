/*
 * Hides the AI application letter preview by clearing one flag in the state.
 */
package com.talvimex.job.apply.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobApplyState, JobApplySideEffect>.closeAiApplicationLetterPreview() = reduce {
    state.copy(isAiApplicationLetterPreviewVisible = false)
}
