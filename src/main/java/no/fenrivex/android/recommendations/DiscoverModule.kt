package no.fenrivex.android.recommendations

import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.recommendationsapi.DiscoverRepository
import no.fenrivex.recommendationsapi.view.DiscoverViewFactory
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The Discover recommendations feed: the gateway's service, the repository and the feed's view model. */
val discoverModule = module {
    gwRetrofitService<DiscoverService>()
    single<DiscoverRepository> { DiscoverRepositoryImpl(get(), get()) }
    factory<DiscoverViewFactory> { RecyclerDiscoverViewFactory(get()) }
    factory { DiscoverUrlResolver() }
    factory { DiscoverNavigation(get()) }
    viewModel { DiscoverViewModel(get(), get(), get(), get(), get(), get()) }
}
