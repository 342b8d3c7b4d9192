package com.oblera.nmp.integration.frontpage

import com.oblera.nmp.frontpage.domain.datainterfaces.SearchScreenShowFiltersDecider
import org.koin.dsl.module

/**
 * What the front page takes from the rest of the app. The saved-search strip and the transaction
 * cards get their repositories here once stories and the transaction feeds are in the app; until
 * then the front page leaves those sections hidden.
 */
val frontPageIntegrationModule = module {
    factory<SearchScreenShowFiltersDecider> { SearchScreenShowFiltersDeciderImpl() }
}
