package com.oblera.nmp.foundation.search.resultpage

import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearches.SavedSearchChangeNameDialog
import com.oblera.nmp.savedsearches.SearchFlowDialogContainerController
import no.fenrivex.android.navigation.finnflow.DialogStateContainer

/** Makes a result page's save-search dialog controller from the page's rename, save-as-new and save callbacks. */
fun interface SearchDialogControllerFactory {
    operator fun invoke(
        dialogState: DialogStateContainer,
        updateName: (SavedSearchChangeNameDialog.State) -> Unit,
        openSaveNewSearch: (String?) -> Unit,
        saveSearch: (SavedSearch) -> Unit,
    ): SearchFlowDialogContainerController
}
