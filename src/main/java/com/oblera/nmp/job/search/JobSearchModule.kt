package com.oblera.nmp.job.search

import com.oblera.nmp.job.search.legal.JobSearchLegalTextProvider
import com.oblera.nmp.job.search.newsearch.domain.managers.SearchParameterManager
import com.oblera.nmp.job.search.newsearch.domain.managers.SortPreferenceManager
import com.oblera.nmp.job.search.newsearch.domain.model.JobNewSearchFilterState
import com.oblera.nmp.job.search.newsearch.domain.usecase.GetAutocompleteSuggestionsUseCase
import com.oblera.nmp.job.search.newsearch.domain.usecases.GetAIJobSummaryUseCase
import com.oblera.nmp.job.search.newsearch.domain.usecases.GetSearchResultsUseCase
import com.oblera.nmp.job.search.newsearch.domain.usecases.LoadNextPageUseCase
import com.oblera.nmp.job.search.newsearch.tracking.JobNewSearchTracking
import com.oblera.nmp.job.search.newsearch.viewmodel.JobNewSearchViewModel
import com.oblera.nmp.job.search.smartsearch.data.JobSmartSearchRepository
import com.oblera.nmp.job.search.smartsearch.data.JobSmartSearchService
import com.oblera.nmp.job.search.smartsearch.viewmodel.JobSmartSearchViewModel
import no.fenrivex.android.util.ContextResourceProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Job search: the legacy result page's view model, the legal text that both result pages' legal screens show, and the
 * new search's view model with its use cases and the smart search repository that its AI summaries come from, and the
 * smart search chat's view model.
 */
val jobSearchModule = module {
    viewModelOf(::JobSearchContainerViewModel)
    factory { JobSearchLegalTextProvider() }
    single { get<Retrofit>(named("gw")).create(JobSmartSearchService::class.java) }
    factoryOf(::JobSmartSearchRepository)
    viewModelOf(::JobSmartSearchViewModel)
    factoryOf(::GetSearchResultsUseCase)
    factoryOf(::LoadNextPageUseCase)
    factoryOf(::GetAIJobSummaryUseCase)
    factoryOf(::GetAutocompleteSuggestionsUseCase)
    factoryOf(::JobNewSearchTracking)
    factoryOf(::SortPreferenceManager)
    factoryOf(::SearchParameterManager)
    factoryOf(::JobNewSearchFilterState)
    viewModel {
        JobNewSearchViewModel(
            get(), get(), get(), get(), get(), get(), get(), ContextResourceProvider(androidContext()), get(), get(), get(), get(), get(),
        )
    }
}
