/*
 * Declares the job search filter set, where published is the only list filter.
 */
package com.oblera.nmp.job.search.filter.definitions

import no.fenrivex.bottomsheetfilter.filters.FilterDefinition
import no.fenrivex.bottomsheetfilter.filters.FilterName

internal class JobFilterDefinition : FilterDefinition() {
    override val listFilters: List<FilterName> = listOf(FilterName.PUBLISHED)
}
