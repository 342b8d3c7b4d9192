/*
 * Stores the latest text from the input field, replacing the previous value on every change.
 */
package com.oblera.nmp.job.search.smartsearch.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

private suspend fun SimpleSyntax<JobSmartSearchState, JobSmartSearchSideEffect>.onInputChanged(input: String) {
    reduce {
        state.copy(input = input)
    }
}
