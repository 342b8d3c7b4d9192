/*
 * Handles a scroll intent only by writing a debug log, with no state change or side effect.
 */
package com.oblera.nmp.job.search.newsearch.viewmodel

import com.oblera.nmp.android.log.NmpLog
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax

internal suspend fun JobNewSearchViewModel.runScrolled(
    syntax: SimpleSyntax<JobNewSearchState, JobNewSearchSideEffect>,
) {
    NmpLog.d(syntax, "User scrolled")
}
