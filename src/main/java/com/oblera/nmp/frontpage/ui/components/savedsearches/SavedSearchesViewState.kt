/*
 * States of the saved-searches strip: hidden, a list of items, or an error message.
 * SavedSearchesViewStateMapper chooses among them.
 */
package com.oblera.nmp.frontpage.ui.components.savedsearches

import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchItem

sealed interface SavedSearchesViewState {
    data object HiddenState : SavedSearchesViewState
    data class SuccessViewState(val savedSearchesItems: List<SavedSearchItem>) : SavedSearchesViewState
    data class ErrorViewState(val error: String) : SavedSearchesViewState
}
