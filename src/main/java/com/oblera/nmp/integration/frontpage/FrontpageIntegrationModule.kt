package com.oblera.nmp.integration.frontpage

import com.oblera.nmp.frontpage.domain.datainterfaces.SavedSearchesPreviewRepository
import com.oblera.nmp.frontpage.domain.datainterfaces.SearchScreenShowFiltersDecider
import com.oblera.nmp.frontpage.domain.datainterfaces.TransactionJourneyRecommerceRepository
import org.koin.dsl.module

/**
 * What the app hands the front page from its other parts. The saved-search strip reads the
 * stories; the transaction cards' repositories join here once their parts (transactiontorget,
 * the mobility sale process) are in the build.
 */
val frontpageIntegrationModule = module {
    factory<SearchScreenShowFiltersDecider> { SearchScreenShowFiltersDeciderImpl() }
    factory<SavedSearchesPreviewRepository> { SavedSearchesPreviewRepositoryImpl(storiesRepository = get(), logger = get()) }
    factory<TransactionJourneyRecommerceRepository> {
        TransactionJourneyRecommerceRepositoryImpl(transactionJourneyRecommerceRepository = get(), nmpLogWrapper = get())
    }
}
