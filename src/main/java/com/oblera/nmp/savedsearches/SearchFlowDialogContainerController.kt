/*
 * Adds two save actions to the inherited dialog controller, each forwarding its argument unchanged
 * to a lambda given at construction; the container and name callback go to the base class.
 */
package com.oblera.nmp.savedsearches

import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import no.fenrivex.android.navigation.finnflow.DialogStateContainer

class SearchFlowDialogContainerController(
    dialogStateContainer: DialogStateContainer,
    updateName: (SavedSearchChangeNameDialog.State) -> Unit,
    private val onOpenSaveNewSearch: (String?) -> Unit,
    private val onSaveSearch: (savedSearch: SavedSearch) -> Unit,
) : SavedSearchDialogController(dialogStateContainer, updateName) {

    /**
     * The name may be null and is passed through as given.
     */
    fun openSaveNewSearch(name: String?) {
        return onOpenSaveNewSearch(name)
    }

    fun saveSearch(saveSearch: SavedSearch) {
        return onSaveSearch(saveSearch)
    }
}
