package com.oblera.nmp.recommerce.search

import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.list.FoundationSearchListViewStateMapper
import com.oblera.nmp.recommerce.search.list.RecommerceSearchListViewStateMapper
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * Recommerce search as far as it is joined: the search repository that the result page's container reads, the
 * legal text's provider and the result cells' view state mapper through their first-commit definitions, and the
 * result list's mappers as recommerceSearchModule declares them. recommerceSearchModule (RecommerceSearchModule.kt) holds
 * the whole page's definitions and stays out until its presenters are in (see build/left-out.txt).
 */
val recommerceSearchJoinedModule = module {
    single { SearchRepository(get(), get(), get(), get()) }
    factory(definition = RecommerceSearchLegalTextProviderDefinition)
    factory(definition = RecommerceSearchResultViewStateMapperDefinition)
    factoryOf(::RecommerceSearchListViewStateMapper)
    factoryOf(::FoundationSearchListViewStateMapper)
}
