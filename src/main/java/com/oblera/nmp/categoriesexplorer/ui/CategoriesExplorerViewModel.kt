/*
 * Holds the explorer's screen state and fills it from the repository, mapping each repository
 * result to the matching view state for the screen to collect.
 */
package com.oblera.nmp.categoriesexplorer.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.categoriesexplorer.data.CategoriesExplorerRepository
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerEmpty
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerError
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerIoError
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerSuccessV2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Loads the category tree when created and again on each retry. */
class CategoriesExplorerViewModel(private val repository: CategoriesExplorerRepository) : ViewModel() {
    /**
     * Starts as loading, so a collector's first value is the spinner even before load runs.
     */
    private val _viewState = MutableStateFlow<CategoriesExplorerViewState>(CategoriesExplorerViewState.CategoriesExplorerLoadingState)
    val viewState: StateFlow<CategoriesExplorerViewState> = _viewState.asStateFlow()

    init {
        load()
    }

    fun retry() = load()

    private fun load() {
        // Reset to loading before each request, so a retry from the error screen shows the spinner
        // again.
        _viewState.value = CategoriesExplorerViewState.CategoriesExplorerLoadingState
        // Runs in viewModelScope, so a request still pending when the view model is cleared is
        // cancelled and never writes state.
        viewModelScope.launch {
            // The when covers every result type; the error's throwable is not carried into the
            // view state.
            _viewState.value = when (val result = repository.getCategoriesExplorer()) {
                is CategoriesExplorerSuccessV2 -> CategoriesExplorerViewState.CategoriesExplorerSuccessState(
                    result.categoriesExplorer.tree,
                    result.categoriesExplorer.tracking,
                )
                CategoriesExplorerEmpty -> CategoriesExplorerViewState.CategoriesExplorerEmptyState
                CategoriesExplorerIoError -> CategoriesExplorerViewState.CategoriesExplorerIoErrorState
                is CategoriesExplorerError -> CategoriesExplorerViewState.CategoriesExplorerErrorState
            }
        }
    }
}
