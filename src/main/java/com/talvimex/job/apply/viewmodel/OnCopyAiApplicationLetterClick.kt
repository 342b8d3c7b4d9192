/*
 * Stores the given letter text in state under showCopyToClipboard, leaving any copy action to
 * whatever observes that state.
 */
package com.talvimex.job.apply.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobApplyState, JobApplySideEffect>.onCopyAiApplicationLetterClick(
    text: String
) {
    reduce {
        state.copy(showCopyToClipboard = text)
    }
}
