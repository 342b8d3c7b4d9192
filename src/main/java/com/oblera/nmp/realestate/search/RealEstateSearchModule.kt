package com.oblera.nmp.realestate.search

import com.oblera.nmp.realestate.search.container.fragment.RealEstateFrontpageViewModel
import com.oblera.nmp.realestate.search.legal.RealestateSearchLegalTextProvider
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/** Real estate search: the legal text that the search page's legal screen shows, and the front page. */
val realEstateSearchModule = module {
    factory { RealestateSearchLegalTextProvider() }
    viewModelOf(::RealEstateFrontpageViewModel)
}
