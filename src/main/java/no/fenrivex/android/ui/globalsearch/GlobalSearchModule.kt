package no.fenrivex.android.ui.globalsearch

import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.android.ui.globalsearch.newfrontier.api.NewFrontierSearchService
import no.fenrivex.android.ui.globalsearch.newfrontier.models.NewFrontierRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The global search: the suggest service, its repository and the screen's view model. */
val globalSearchModule = module {
    gwRetrofitService<NewFrontierSearchService>()
    factory { NewFrontierRepository(get()) }
    viewModel { GlobalSearchViewModel(get(), androidApplication(), get()) }
}
