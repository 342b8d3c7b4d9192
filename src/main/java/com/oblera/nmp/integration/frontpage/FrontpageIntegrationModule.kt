package com.oblera.nmp.integration.frontpage

import com.oblera.nmp.frontpage.domain.datainterfaces.SearchScreenShowFiltersDecider
import com.oblera.nmp.frontpage.domain.datainterfaces.TransactionJourneyRecommerceRepository
import org.koin.dsl.module

/**
 * What the app hands the front page from its other parts. The saved-search strip's and the
 * transaction cards' repositories join here once their parts (stories, transactiontorget, the
 * mobility sale process) are in the build.
 */
val frontpageIntegrationModule = module {
    factory<SearchScreenShowFiltersDecider> { SearchScreenShowFiltersDeciderImpl() }
    factory<TransactionJourneyRecommerceRepository> {
        TransactionJourneyRecommerceRepositoryImpl(transactionJourneyRecommerceRepository = get(), nmpLogWrapper = get())
    }
}
