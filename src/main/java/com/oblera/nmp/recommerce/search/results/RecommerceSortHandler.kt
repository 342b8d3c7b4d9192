package com.oblera.nmp.recommerce.search.results

import com.oblera.nmp.foundation.search.resultpage.SortHandler
import com.oblera.nmp.job.search.resultpage.JobSortHandler

/**
 * The recommerce result page's sorting: as the job result page's, the search's sort parameter takes the picked order,
 * and closest first asks for the place.
 */
class RecommerceSortHandler : SortHandler by JobSortHandler()
