/*
 * Loads one home-for-sale ad and shows it as the shared example on three package pages, exposing
 * Loading, Error or Success through a StateFlow. load runs from init and can be called again to
 * retry. It first resets the state to Loading, then replaces it with the result of a coroutine
 * that awaits the Rx search request. Any exception, including an empty result, becomes Error
 * holding that throwable.
 */
package com.oblera.nmp.realestate.search.container.fragment

import android.content.Context
import androidx.compose.runtime.Immutable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.realestate.search.R
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitSingleOrNull
import no.ralrizo.search.SearchKey

/** The package example page: the example ad loading, its failure, or one page per package. */
sealed interface ExamplePackagesState {
    data object Loading : ExamplePackagesState
    data class Error(val error: Throwable) : ExamplePackagesState
    data class Success(val result: ImmutableList<ExamplePackageUI>) : ExamplePackagesState
}

/** One package's page: its name, what it shows, and the example ad as the package draws it in the results. */
@Immutable
data class ExamplePackageUI(val title: String, val description: String, val item: SearchResultComposeItem)

/** The example ad of the package comparison: the first home for sale of the search, shown as each package shows it. */
class RealEstateComparePackagesExampleViewModel(
    private val context: Context,
    private val searchRepository: SearchRepository,
) : ViewModel() {
    /**
     * Starts in Loading, so the page has something to show before init's request finishes.
     */
    private val _state = MutableStateFlow<ExamplePackagesState>(ExamplePackagesState.Loading)
    val state: StateFlow<ExamplePackagesState> = _state.asStateFlow()

    init {
        load()
    }

    fun load() {
        // Set before launching, so a retry shows Loading at once instead of the old Error.
        _state.value = ExamplePackagesState.Loading
        viewModelScope.launch {
            _state.value = runCatching {
                val searchKey = SearchKey.SEARCH_ID_REALESTATE_HOMES
                // The search is sent with no parameters. A null response, a missing result or an
                // empty ad list all end in the NoSuchElementException below, which getOrElse turns
                // into Error.
                val ad = searchRepository.getSearchResults(searchKey, emptyMap()).awaitSingleOrNull()?.result?.ads?.firstOrNull()
                    ?: throw NoSuchElementException("No home for sale to show")
                val item = SearchQuestCell(ad, searchKey).toSearchResultComposeItem(context)
                // All three pages share the same item; only the title and the description change
                // with the package.
                ExamplePackagesState.Success(
                    persistentListOf(
                        ExamplePackageUI(context.getString(R.string.realestate_frontpage_compare_title_small), context.getString(R.string.realestate_frontpage_compare_description_small), item),
                        ExamplePackageUI(context.getString(R.string.realestate_frontpage_compare_title_medium), context.getString(R.string.realestate_frontpage_compare_description_medium), item),
                        ExamplePackageUI(context.getString(R.string.realestate_frontpage_compare_title_large), context.getString(R.string.realestate_frontpage_compare_description_large), item),
                    )
                )
            }.getOrElse { ExamplePackagesState.Error(it) }
        }
    }
}
