package com.oblera.nmp.job.search.newsearch.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Handles banner toggle action.
 *
 * @param syntax The simple syntax for state manipulation and side effects.
 * @param enabled Whether banners should be enabled.
 */
internal suspend fun JobNewSearchViewModel.handleToggleBanners(
    syntax: SimpleSyntax<JobNewSearchState, JobNewSearchSideEffect>,
    enabled: Boolean,
) {
    // Only bannersEnabled changes; results, cells and banner tracking data are left as they are.
    syntax.reduce {
        state.copy(bannersEnabled = enabled)
    }
}
