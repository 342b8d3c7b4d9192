/*
 * Keeps the global search screen's state in a StateFlow. Every load cancels the previous request,
 * sets Loading, and asks the repository for suggestions using the current term and the saved-state
 * search key. show then marks group headers and posts Success, Empty or Error. Tapped rows either
 * reload, change the term or navigate. Removing rows only filters the list already shown, without
 * a new request.
 */
package no.fenrivex.android.ui.globalsearch

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.globalsearch.newfrontier.api.FavoriteFolderResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.FavoriteResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.LoadMoreResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.PopularItem
import no.fenrivex.android.ui.globalsearch.newfrontier.api.RecentSearchItem
import no.fenrivex.android.ui.globalsearch.newfrontier.api.Result
import no.fenrivex.android.ui.globalsearch.newfrontier.api.SavedSearchItem
import no.fenrivex.android.ui.globalsearch.newfrontier.models.NewFrontierRepository
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.globalsearchlib.R
import no.fenrivex.ui.components.compose.result.State

/** The global search's screen state: the rows, which view they are for, the term and the field's hint. */
data class GlobalSearchState(
    val results: State<List<Result>> = State.Idle,
    val where: SearchView = SearchView.SUGGESTION,
    val searchTerm: String? = null,
    val searchHint: String? = null,
)

/** Asks the suggest service for each term the user types and opens the row the user taps. */
class GlobalSearchViewModel(
    private val repository: NewFrontierRepository,
    private val application: Application,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * May be null; it is sent unchanged with every suggestion request.
     */
    private val searchKey = savedStateHandle.get<SearchKeyWrapper>("searchKey")?.searchKey
    /**
     * The hint is read once from saved state; nothing here changes it later.
     */
    private val _state = MutableStateFlow(GlobalSearchState(searchHint = savedStateHandle.get<String>("searchHint")))
    val state: StateFlow<GlobalSearchState> = _state
    val snackbarHostState = FinnSnackbarHostState()
    /**
     * Holds the request in flight so that a newer load or onCleared can dispose it, which keeps a
     * stale response from overwriting newer state.
     */
    private var request: Disposable? = null

    init {
        // The first load runs with a null term.
        load()
    }

    fun onSearchTermChanged(term: String) {
        // Every keystroke switches back to the suggestion view and reloads.
        _state.update { it.copy(searchTerm = term, where = SearchView.SUGGESTION) }
        load()
    }

    fun onEnterPressed(context: Context) {
        // The term stays the same; only the view changes to RESULTS before reloading.
        _state.update { it.copy(where = SearchView.RESULTS) }
        load()
    }

    fun tryAgain() = load()

    fun goBackClicked(context: Context) = getNavigator(context).goBack(context)

    fun onItemClicked(result: Result, context: Context) {
        when {
            // The order of the branches matters: type checks come before the link fallback. "Load
            // more" replaces the term with the row's original query and shows results.
            result is LoadMoreResult -> {
                _state.update { it.copy(searchTerm = result.originalQuery, where = SearchView.RESULTS) }
                load()
            }
            // Goes through onSearchTermChanged, so the view returns to SUGGESTION with the popular
            // title as the term.
            result is PopularItem -> onSearchTermChanged(result.title)
            // If the ad id does not parse as a Long, the tap does nothing.
            result is FavoriteResult -> result.adId.toLongOrNull()?.let { getNavigator(context).set(context, GlobalScreens.ObjectPage(it)) }
            result is FavoriteFolderResult -> getNavigator(context).set(context, GlobalScreens.FavoritesFolders)
            // This is reached only for other rows; a row with an empty link path does nothing.
            result.link.path.isNotEmpty() -> getNavigator(context).withUri(context, Uri.parse(result.link.path), result.link.isExternal)
        }
    }

    fun deleteRecentSearch(item: RecentSearchItem) = removeRows { it == item }

    /**
     * Groups other than recent and saved searches get an empty button text.
     */
    fun getSuggestionHeaderButtonText(result: Result): String = when (result) {
        is RecentSearchItem -> application.getString(R.string.remove_all)
        is SavedSearchItem -> application.getString(R.string.see_all_saved_searches)
        else -> ""
    }

    fun suggestionHeaderOnClick(result: Result, context: Context) {
        when (result) {
            is RecentSearchItem -> removeRows { it is RecentSearchItem }
            is SavedSearchItem -> getNavigator(context).set(context, GlobalScreens.SavedSearches)
            else -> Unit
        }
    }

    /** Drops rows from the list shown; the next group's first row then heads that group. */
    private fun removeRows(predicate: (Result) -> Boolean) {
        // This is a no-op unless the list currently shown is a Success.
        val shown = (_state.value.results as? State.Success)?.data ?: return
        show(shown.filterNot(predicate))
    }

    private fun load() {
        // Disposing first means that only the newest request can update state.
        request?.dispose()
        _state.update { it.copy(results = State.Loading) }
        request = repository.getSearchSuggestions(term = _state.value.searchTerm, searchKey = searchKey)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it.results) }, { error -> _state.update { it.copy(results = State.Error(error)) } })
    }

    private fun show(rows: List<Result>) {
        // Headers are set on the rows in place. For groupingHeader values "A","A","B" the flags
        // are true,false,true, and a row with an empty header is never a header.
        rows.forEachIndexed { index, row ->
            row.isGroupHeader = row.groupingHeader.isNotEmpty() && (index == 0 || rows[index - 1].groupingHeader != row.groupingHeader)
        }
        // An empty list, for example after removing every recent search when no other rows remain,
        // becomes State.Empty.
        _state.update { it.copy(results = if (rows.isEmpty()) State.Empty() else State.Success(rows)) }
    }

    override fun onCleared() {
        // This drops any pending request so that it cannot update state after the view model is
        // cleared.
        request?.dispose()
    }
}
