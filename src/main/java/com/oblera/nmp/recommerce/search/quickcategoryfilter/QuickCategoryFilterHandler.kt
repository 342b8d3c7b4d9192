package com.oblera.nmp.recommerce.search.quickcategoryfilter

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import no.fenrivex.bottomsheetfilter.state.FilteredResultState

/**
 * The quick category filter over the results (written from its callers, the result page's empty state and row): the
 * categories the search's category filter offers, and a tap that narrows the search to one, through the search's
 * FilteredResultState as the filter sheet does.
 */
class QuickCategoryFilterHandler(
    private val filteredResultState: FilteredResultState,
) {
    private val _state = MutableStateFlow(CategoryFilterState())
    val state: StateFlow<CategoryFilterState> = _state.asStateFlow()

    /** The categories the search's category filter offers now. */
    fun update(categories: List<Category>) {
        _state.value = CategoryFilterState(categories = categories)
    }

    /**
     * The result page's empty state shows the categories for the search's words ([query]); they come through
     * [update] as the search's results come, so nothing is asked for here.
     */
    fun start(query: () -> String) = Unit

    /** The empty state went: its categories are dropped. */
    fun stop() {
        _state.value = CategoryFilterState()
    }

    fun onCategorySelected(category: Category, categoryFilterState: CategoryFilterState) {
        val id = category.id ?: return
        val params = filteredResultState.getParams()
        filteredResultState.setParams(if (category.isSelected) params - CATEGORY else params + (CATEGORY to listOf(id)))
    }

    private companion object {
        const val CATEGORY = "category"
    }
}
