/*
 * Registers the suggestions feature with Koin. Two gateway services feed two repositories, which
 * are kept as singletons. Use cases are built from those repositories and from each other.
 * LongPressedViewModel takes its first argument from the parameters given when it is requested.
 * Each get() is resolved by the type of the constructor parameter it fills.
 */
package no.fenrivex.suggestions

import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.suggestions.repository.AdStoreRepository
import no.fenrivex.suggestions.repository.AdStoreRepositoryImpl
import no.fenrivex.suggestions.repository.SuggestionsRepository
import no.fenrivex.suggestions.repository.SuggestionsRepositoryImpl
import no.fenrivex.suggestions.repository.api.AdStoreService
import no.fenrivex.suggestions.repository.api.SuggestionsService
import no.fenrivex.suggestions.usecase.SuggestionsUseCase
import no.fenrivex.suggestions.usecase.SuggestionsUseCaseImpl
import no.fenrivex.suggestions.usecase.adstore.AdStoreUseCase
import no.fenrivex.suggestions.usecase.adstore.AdStoreUseCaseImpl
import no.fenrivex.suggestions.usecase.enricher.DiscoveryFetcherUseCase
import no.fenrivex.suggestions.usecase.enricher.DiscoveryFetcherUseCaseImpl
import no.fenrivex.suggestions.usecase.longpressed.LongPressedUseCase
import no.fenrivex.suggestions.usecase.longpressed.LongPressedUseCaseImpl
import no.fenrivex.suggestions.usecase.recommendations.RecommendationEnricherUseCase
import no.fenrivex.suggestions.usecase.recommendations.RecommendationEnricherUseCaseImpl
import no.fenrivex.suggestions.usecase.recommendations.RecommendationsUseCase
import no.fenrivex.suggestions.usecase.recommendations.RecommendationsUseCaseImpl
import no.fenrivex.suggestions.viewmodel.LongPressedViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * The recommerce pages' suggestions and the recommendations enriched with the ad store's rows, and
 * the long-press similar-items page (the ad from the ad view service, the Discover feed for it).
 */
val suggestionsModule = module {
    gwRetrofitService<SuggestionsService>()
    gwRetrofitService<AdStoreService>()
    // single: one repository instance is shared by everything that asks for it.
    single<SuggestionsRepository> { SuggestionsRepositoryImpl(get()) }
    single<AdStoreRepository> { AdStoreRepositoryImpl(get()) }
    // factory: each injection builds a new use case, so no instance is shared between consumers.
    factory<SuggestionsUseCase> { SuggestionsUseCaseImpl(get()) }
    // Both constructor arguments are resolved by type, from this module or from others loaded with
    // it.
    factory<AdStoreUseCase> { AdStoreUseCaseImpl(get(), get()) }
    factory<DiscoveryFetcherUseCase> { DiscoveryFetcherUseCaseImpl(get(), get()) }
    factory<RecommendationEnricherUseCase> { RecommendationEnricherUseCaseImpl(get(), get()) }
    factory<RecommendationsUseCase> { RecommendationsUseCaseImpl(get(), get()) }
    factory<LongPressedUseCase> { LongPressedUseCaseImpl(get()) }
    // params.get() takes the first parameter passed by the caller, so requesting this view model
    // without parameters fails at resolution.
    viewModel { params -> LongPressedViewModel(params.get(), get(), get()) }
}
