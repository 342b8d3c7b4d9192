package com.oblera.nmp.savedsearches

import com.oblera.nmp.foundation.search.resultpage.DefaultSavedSearchHandler
import com.oblera.nmp.foundation.search.resultpage.SavedSearchHandler
import com.oblera.nmp.foundation.search.resultpage.SearchDialogControllerFactory
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.bind
import org.koin.dsl.module

/** The saved-searches list: its presenter lives with the screen, the view models with their stores. */
val savedSearchesModule = module {
    scope<SavedSearchesFragment> {
        scopedOf(::SavedSearchesPresenter)
    }
    viewModelOf(::SavedSearchesViewModel)
    viewModelOf(::SavedSearchBottomSheetViewModel)
    // The result pages' save-search handler, as the vertical search modules bind it.
    factoryOf(::DefaultSavedSearchHandler) bind SavedSearchHandler::class
    // The result pages' save-search dialogs, as the vertical search modules get them.
    single { SearchDialogControllerFactory(::SearchFlowDialogContainerController) }
}
