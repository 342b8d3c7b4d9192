package com.oblera.nmp.job.search

import com.oblera.nmp.job.search.legal.JobSearchLegalTextProvider
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/** Job search: the legacy result page's view model and the legal text that both result pages' legal screens show. */
val jobSearchModule = module {
    viewModelOf(::JobSearchContainerViewModel)
    factory { JobSearchLegalTextProvider() }
}
