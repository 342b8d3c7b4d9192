package com.oblera.nmp.savedsearches

import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController

/** The dialog container of the saved-search dialogs: a confirmed rename goes to [onUpdateName]. */
open class SavedSearchDialogController(
    dialogStateContainer: DialogStateContainer,
    private val onUpdateName: (SavedSearchChangeNameDialog.State) -> Unit,
) : FlowDialogContainerController(dialogStateContainer) {
    fun updateName(state: SavedSearchChangeNameDialog.State) = onUpdateName(state)
}
