package com.oblera.nmp.savedsearches

import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.navigation.finnflow.Presenter

/** The saved-searches screen's presenter: the settings sheet's actions and a finished rename. */
class SavedSearchesPresenter(savedSearchesRepository: SavedSearchesRepository) : Presenter<SavedSearchesView> {
    private val disposables = CompositeDisposable()

    override var view: SavedSearchesView? = null

    /** Made on the first action, with the shown view's context (its dialogs need the activity's). */
    val savedSearchSettingsHelper by lazy {
        SavedSearchSettingsHelper(requireContext(), savedSearchesRepository) { disposables.add(it) }
    }

    override fun takeView(view: SavedSearchesView) {
        this.view = view
    }

    override fun dropView() {
        disposables.clear()
        view = null
    }

    fun updateName(savedSearch: SavedSearch.Existing) {
        view?.updateName(savedSearch)
    }
}
