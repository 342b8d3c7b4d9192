package com.oblera.nmp.integration.frontpage

import com.oblera.nmp.frontpage.domain.datainterfaces.SavedSearchesPreviewRepository
import com.oblera.nmp.frontpage.domain.datainterfaces.SearchScreenShowFiltersDecider
import com.oblera.nmp.frontpage.domain.datainterfaces.TransactionJourneyMobilityRepository
import com.oblera.nmp.frontpage.domain.datainterfaces.TransactionJourneyRecommerceRepository
import org.koin.dsl.module

/**
 * What the app hands the front page from its other parts. The saved-search strip reads the
 * stories; the recommerce transaction card reads transactiontorget, the mobility card the
 * transaction hub's sale process entries.
 */
val frontpageIntegrationModule = module {
    factory<SearchScreenShowFiltersDecider> { SearchScreenShowFiltersDeciderImpl() }
    // one for the app: the strip's handler fills rawSavedSearchesList and FrontPageFragment hands it to the story it opens
    single<SavedSearchesPreviewRepository> { SavedSearchesPreviewRepositoryImpl(storiesRepository = get(), logger = get()) }
    factory<TransactionJourneyRecommerceRepository> {
        TransactionJourneyRecommerceRepositoryImpl(transactionJourneyRecommerceRepository = get(), nmpLogWrapper = get())
    }
    factory<TransactionJourneyMobilityRepository> {
        TransactionJourneyMobilityRepositoryImpl(transactionJourneyMobilityService = get(), nmpLogWrapper = get())
    }
}
