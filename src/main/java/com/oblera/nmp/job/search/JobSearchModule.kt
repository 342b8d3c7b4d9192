/*
 * Koin module for job search. The legacy result page's presenter is a factory built from three
 * parameters supplied at resolution, and it shares state with the container presenter passed in.
 * The remaining entries build the new search's use cases, managers, tracking and view model, and
 * the smart search service, repository and view model. Most are resolved by constructor through
 * factoryOf and viewModelOf. The smart search service is a single built from the Retrofit instance
 * qualified "gw".
 */
package com.oblera.nmp.job.search

import com.oblera.nmp.foundation.advertising.displayadsconfig.GarlerenManager
import com.oblera.nmp.foundation.search.resultpage.DefaultFeedbackHandler
import com.oblera.nmp.foundation.search.resultpage.DefaultSavedSearchHandler
import com.oblera.nmp.foundation.search.resultpage.SearchDialogControllerFactory
import com.oblera.nmp.job.search.container.JobResultPageContainerPresenter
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
import com.oblera.nmp.job.search.resultpage.JobContentCardHandler
import com.oblera.nmp.job.search.resultpage.JobSearchPagePresenter
import com.oblera.nmp.job.search.resultpage.JobSearchPageScreenState
import com.oblera.nmp.job.search.resultpage.JobSortHandler
import com.oblera.nmp.job.search.smartsearch.data.JobSmartSearchRepository
import com.oblera.nmp.job.search.smartsearch.data.JobSmartSearchService
import com.oblera.nmp.job.search.smartsearch.viewmodel.JobSmartSearchViewModel
import com.oblera.nmp.job.search.usecases.GetJobSearchNextPageUseCase
import com.oblera.nmp.job.search.usecases.GetJobSearchUseCase
import com.oblera.nmp.savedsearches.SearchFlowDialogContainerController
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.util.ContextResourceProvider
import no.fenrivex.searchdata.lastsearches.SearchHistoryCacheImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Job search: the legacy result page's presenter (made with the page's state, dialog state and its container's presenter, whose search state, results and page controller it shares), the legal text that both result pages' legal screens show, and the
 * new search's view model with its use cases and the smart search repository that its AI summaries come from, and the
 * smart search chat's view model.
 */
val jobSearchModule = module {
    // Callers must pass parametersOf(state, dialogState, container) in this order, because the
    // parameters are destructured by position. containerState, searchResultStateContainer and
    // searchPageController come from the container, so the presenter and its container share them.
    // The handlers, use cases and caches are created new for each presenter.
    factory { (state: JobSearchPageScreenState, dialogState: DialogStateContainer, container: JobResultPageContainerPresenter) ->
        JobSearchPagePresenter(
            state = state,
            containerState = container.state,
            searchResultStateContainer = container.searchResultStateContainer,
            contentCardHandler = JobContentCardHandler(get(), get()),
            savedSearchHandler = DefaultSavedSearchHandler(get(), get(), get(), get()),
            getSearchUseCase = GetJobSearchUseCase(get()),
            getSearchNextPageUseCase = GetJobSearchNextPageUseCase(get()),
            garlerenManager = GarlerenManager(),
            pulseTrackerHelper = get(),
            searchHistoryCache = SearchHistoryCacheImpl(),
            saveSearchState = null,
            feedbackHandler = DefaultFeedbackHandler(get(), get(), get()),
            sortHandler = JobSortHandler(),
            userPreferences = get(),
            searchPageController = container.searchPageController,
            searchFilterController = null,
            dialogState = dialogState,
            searchDialogControllerFactory = SearchDialogControllerFactory { dialogs, rename, saveNew, save -> SearchFlowDialogContainerController(dialogs, rename, saveNew, save) },
        )
    }
    // As a factory, each resolution gets a new provider.
    factory { JobSearchLegalTextProvider() }
    // The service is created once per Koin container from the Retrofit declared under the name
    // "gw". Resolution fails if no Retrofit is declared under that name.
    single { get<Retrofit>(named("gw")).create(JobSmartSearchService::class.java) }
    // factoryOf fills each constructor parameter with get(), so every dependency must be declared
    // in Koin.
    factoryOf(::JobSmartSearchRepository)
    // viewModelOf scopes the view model to the ViewModelStoreOwner that asks for it, so it lives
    // as long as that owner.
    viewModelOf(::JobSmartSearchViewModel)
    factoryOf(::GetSearchResultsUseCase)
    factoryOf(::LoadNextPageUseCase)
    factoryOf(::GetAIJobSummaryUseCase)
    factoryOf(::GetAutocompleteSuggestionsUseCase)
    factoryOf(::JobNewSearchTracking)
    factoryOf(::SortPreferenceManager)
    factoryOf(::SearchParameterManager)
    // As a factory, every injection gets its own filter state; two consumers never share one
    // through this declaration.
    factoryOf(::JobNewSearchFilterState)
    // An explicit lambda is needed because ContextResourceProvider is built from androidContext()
    // rather than resolved. The thirteen arguments are positional, so their order must match the
    // constructor's.
    viewModel {
        JobNewSearchViewModel(
            get(), get(), get(), get(), get(), get(), get(), ContextResourceProvider(androidContext()), get(), get(), get(), get(), get(),
        )
    }
}
