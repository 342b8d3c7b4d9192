package com.oblera.nmp.job.search.smartsearch.data.model

/** Where a smart search job ad comes from: the recommendations or the search itself. */
enum class DataSource { RECOMMENDATION, SEARCH }
