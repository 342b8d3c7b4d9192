package com.oblera.nmp.job.search

import com.oblera.nmp.job.search.newsearch.domain.model.JobSearchResults

/** The job search's results as the legacy result page names them: the new search's JobSearchResults. */
typealias SearchResultsImpl = JobSearchResults
