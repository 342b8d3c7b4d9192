/*
 * Replaces the suggestion list in the job search state with the given list; null clears it, and
 * other fields stay untouched.
 */
package com.oblera.nmp.job.search.newsearch.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobNewSearchState, JobNewSearchSideEffect>.setSuggestions(suggestions: List<String>?) = reduce {
    state.copy(
        suggestions = suggestions,
    )
}
