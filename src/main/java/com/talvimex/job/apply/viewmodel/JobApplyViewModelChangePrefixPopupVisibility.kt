/*
 * Sets whether the prefix popup is shown, replacing only that flag in the Orbit state.
 */
package com.talvimex.job.apply.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobApplyState, JobApplySideEffect>.changePrefixPopupVisibility(
    isPrefixPopupVisible: Boolean
) = reduce {
    state.copy(isPrefixPopupVisible = isPrefixPopupVisible)
}
