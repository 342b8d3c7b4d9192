package com.oblera.nmp.job.search

import com.oblera.nmp.job.search.legal.JobSearchLegalTextProvider
import org.koin.dsl.module

/** Job search: the legal text that both result pages' legal screens show. */
val jobSearchModule = module {
    factory { JobSearchLegalTextProvider() }
}
