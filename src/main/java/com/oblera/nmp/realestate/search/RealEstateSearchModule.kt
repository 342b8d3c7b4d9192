package com.oblera.nmp.realestate.search

import com.oblera.nmp.realestate.search.legal.RealestateSearchLegalTextProvider
import org.koin.dsl.module

/** Real estate search: the legal text that the search page's legal screen shows. */
val realEstateSearchModule = module {
    factory { RealestateSearchLegalTextProvider() }
}
