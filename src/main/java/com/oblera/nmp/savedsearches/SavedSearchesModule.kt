package com.oblera.nmp.savedsearches

import org.koin.core.module.dsl.scopedOf
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

/** The saved-searches list: its presenter lives with the screen, the view models with their stores. */
val savedSearchesModule = module {
    scope<SavedSearchesFragment> {
        scopedOf(::SavedSearchesPresenter)
    }
    viewModelOf(::SavedSearchesViewModel)
    viewModelOf(::SavedSearchBottomSheetViewModel)
}
