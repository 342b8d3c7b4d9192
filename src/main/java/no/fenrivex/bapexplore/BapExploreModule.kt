package no.fenrivex.bapexplore

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

/** The explore hub's view model, in its fragment's scope. */
val bapExploreModule = module {
    scope<ExploreBapFragment> {
        viewModelOf(::ExploreViewModel)
    }
}
