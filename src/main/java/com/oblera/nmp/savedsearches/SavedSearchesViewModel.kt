package com.oblera.nmp.savedsearches

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/** One row of the saved-searches list. */
data class SavedSearchListItem(val savedSearch: SavedSearch.Existing)

/** The orders the sort sheet offers: newest or oldest first. */
enum class SavedSearchSort { CREATED_DESC, CREATED_ASC }

/**
 * The saved-searches list: the user's saved searches from the store (refreshed from the service),
 * in the chosen order, with the filter text and the list's scroll state kept across the view.
 */
class SavedSearchesViewModel(private val savedSearchesRepository: SavedSearchesRepository) : ViewModel() {
    private val searches = PublishSubject.create<List<SavedSearch.Existing>>()
    private val sort = BehaviorSubject.createDefault(SavedSearchSort.CREATED_DESC)
    private val listState = BehaviorSubject.create<Parcelable>()
    private val disposables = CompositeDisposable()

    var currentSearchQuery: String = ""

    val currentSort: SavedSearchSort
        get() = sort.value ?: SavedSearchSort.CREATED_DESC

    val savedSearches: Observable<List<SavedSearchListItem>> =
        Observable.combineLatest(searches, sort) { list, order ->
            when (order) {
                SavedSearchSort.CREATED_DESC -> list.sortedByDescending { it.created }
                SavedSearchSort.CREATED_ASC -> list.sortedBy { it.created }
            }.map(::SavedSearchListItem)
        }

    /** The scroll state the last view left, once. */
    val listViewState: Observable<Parcelable>
        get() = listState.take(1)

    fun loadSavedSearches() {
        disposables.clear()
        disposables.add(savedSearchesRepository.getSavedSearches(onSuccess = searches::onNext))
    }

    fun sortSavedSearches(order: SavedSearchSort) = sort.onNext(order)

    fun onDestroy(state: Parcelable?) {
        disposables.clear()
        state?.let(listState::onNext)
    }

    override fun onCleared() = disposables.dispose()
}
