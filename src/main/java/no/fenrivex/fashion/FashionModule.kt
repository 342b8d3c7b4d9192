/*
 * Registers the fashion hub's objects with Koin. One repository is shared over the gateway's
 * Retrofit service, and each injection builds new use cases on top of it. The hub's view model
 * takes one value given at injection, and the graph supplies the rest by type.
 */
package no.fenrivex.fashion

import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.fashion.repository.FashionRepository
import no.fenrivex.fashion.repository.FashionRepositoryImpl
import no.fenrivex.fashion.repository.FashionService
import no.fenrivex.fashion.usecase.UniverseRepository
import no.fenrivex.fashion.usecase.UniverseRepositoryImpl
import no.fenrivex.fashion.usecase.fashion.FashionUseCase
import no.fenrivex.fashion.usecase.fashion.FashionUseCaseImpl
import no.fenrivex.fashion.usecase.filters.FilterUseCase
import no.fenrivex.fashion.usecase.filters.FilterUseCaseImpl
import no.fenrivex.fashion.usecase.search.SearchUseCase
import no.fenrivex.fashion.usecase.search.SearchUseCaseImpl
import no.fenrivex.fashion.usecase.styles.StylesUseCase
import no.fenrivex.fashion.usecase.styles.StylesUseCaseImpl
import no.fenrivex.fashion.viewmodels.UniverseViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The fashion hub: its collections service, repository and use cases, and the hub's view model (FashionArgs as parameter). */
val fashionModule = module {
    gwRetrofitService<FashionService>()
    // single gives one repository for every consumer; its get() resolves the FashionService
    // registered on the line above.
    single<FashionRepository> { FashionRepositoryImpl(get()) }
    // factory builds a new use case each time one is injected, each on the shared repository.
    factory<FashionUseCase> { FashionUseCaseImpl(get()) }
    factory<SearchUseCase> { SearchUseCaseImpl(get()) }
    factory<FilterUseCase> { FilterUseCaseImpl(get()) }
    factory<StylesUseCase> { StylesUseCaseImpl(get()) }
    factory<UniverseRepository> { UniverseRepositoryImpl(get(), get()) }
    // params.get() takes the first value passed at injection; the other six get() calls resolve by
    // constructor parameter type, so each of those types needs a registration in a loaded module.
    viewModel { params -> UniverseViewModel(params.get(), get(), get(), get(), get(), get(), get()) }
}
