/*
 * Sets the legal screen visibility flag in the search state, with no tracking and no side effects.
 */
package com.oblera.nmp.job.search.newsearch.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobNewSearchState, JobNewSearchSideEffect>.handleToggleLegalScreen(visible: Boolean) {
    reduce { state.copy(isShowingLegalScreen = visible) }
}
