/*
 * The states the explorer screen can be in, one at a time; only success carries data, the category
 * tree and the page view tracking. The two error states split IO failures from any other failure,
 * and neither keeps the cause.
 */
package com.oblera.nmp.categoriesexplorer.ui

import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerTracking
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNode

sealed interface CategoriesExplorerViewState {
    data object CategoriesExplorerLoadingState : CategoriesExplorerViewState

    data class CategoriesExplorerSuccessState(
        val tree: List<CategoryNode>,
        val tracking: CategoriesExplorerTracking,
    ) : CategoriesExplorerViewState

    /** The service answered with no categories. */
    data object CategoriesExplorerEmptyState : CategoriesExplorerViewState

    data object CategoriesExplorerErrorState : CategoriesExplorerViewState

    data object CategoriesExplorerIoErrorState : CategoriesExplorerViewState
}
