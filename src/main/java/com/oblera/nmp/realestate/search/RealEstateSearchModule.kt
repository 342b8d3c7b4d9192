package com.oblera.nmp.realestate.search

import com.oblera.nmp.realestate.search.container.fragment.DrawOnMapViewModel
import com.oblera.nmp.realestate.search.container.fragment.RealEstateComparePackagesExampleViewModel
import com.oblera.nmp.realestate.search.container.fragment.RealEstateComparePackagesViewModel
import com.oblera.nmp.realestate.search.container.fragment.RealEstateFrontpageViewModel
import com.oblera.nmp.realestate.search.legal.RealestateSearchLegalTextProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/** Real estate search: the legal text that the search page's legal screen shows, the front page, its package comparison and the packages' example, and the draw-on-map screen. */
val realEstateSearchModule = module {
    factory { RealestateSearchLegalTextProvider() }
    viewModelOf(::RealEstateFrontpageViewModel)
    viewModel { RealEstateComparePackagesViewModel(androidContext().resources) }
    viewModel { RealEstateComparePackagesExampleViewModel(androidContext(), get()) }
    viewModel { DrawOnMapViewModel(androidContext(), get(), get(), get(), get(), get()) }
}
