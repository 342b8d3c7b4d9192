package com.oblera.nmp.recommerce.search

import com.oblera.nmp.foundation.search.data.SearchRepository
import org.koin.dsl.module

/**
 * Recommerce search as far as it is joined: the search repository that the result page's container reads, and the
 * legal text's provider through its first-commit definition. recommerceSearchModule (RecommerceSearchModule.kt) holds
 * the whole page's definitions and stays out until its presenters are in (see build/left-out.txt).
 */
val recommerceSearchJoinedModule = module {
    single { SearchRepository(get(), get(), get(), get()) }
    factory(definition = RecommerceSearchLegalTextProviderDefinition)
}
