package no.fenrivex.bapcollections

import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.bapcollections.repository.CollectionsRepository
import no.fenrivex.bapcollections.repository.CollectionsRepositoryImpl
import no.fenrivex.bapcollections.repository.service.CollectionsService
import no.fenrivex.bapcollections.usecase.CollectionUseCase
import no.fenrivex.bapcollections.usecase.CollectionUseCaseImpl
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

/** The brand collections' service, repository and use case, and the page's view model in its fragment's scope. */
val bapCollectionsModule = module {
    gwRetrofitService<CollectionsService>()
    single<CollectionsRepository> { CollectionsRepositoryImpl(get()) }
    factory<CollectionUseCase> { CollectionUseCaseImpl(get()) }
    scope<CollectionsPageFragment> {
        viewModelOf(::CollectionsViewModel)
    }
}
