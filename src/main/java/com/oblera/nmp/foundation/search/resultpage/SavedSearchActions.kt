package com.oblera.nmp.foundation.search.resultpage

/** A result page's save-search taps and their outcome. */
interface SavedSearchActions {
    fun onSaveSearchButtonClicked()

    fun onSavedSearchConfirmation()

    fun onSavedSearchError()
}
