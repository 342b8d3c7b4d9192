/*
 * Replaces the filter map in the job search state with the given one, so passing null clears it;
 * all other fields are copied unchanged.
 */
package com.oblera.nmp.job.search.newsearch.viewmodel

import no.fenrivex.charcoal.controllers.filter.FilterMap
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobNewSearchState, JobNewSearchSideEffect>.refreshFilters(filterMap: FilterMap?) = reduce {
    state.copy(
        filterMap = filterMap,
    )
}
