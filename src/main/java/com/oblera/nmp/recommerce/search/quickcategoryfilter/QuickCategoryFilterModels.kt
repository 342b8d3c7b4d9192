package com.oblera.nmp.recommerce.search.quickcategoryfilter

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * One category of the quick category filter row (written from QuickCategoryFilterRowContent): its id and title, the
 * results it holds, its subcategories and whether it is picked.
 */
data class Category(
    val id: String?,
    val title: String?,
    val totalResults: Int? = null,
    val subCategories: List<Category>? = null,
    val isSelected: Boolean = false,
)

/** The row's categories, and the category they lie under (null at the top level). */
data class CategoryFilterState(
    val categories: List<Category> = emptyList(),
    val parentCategory: Category? = null,
)

/** The row's sizes at the user's font scale, and their sizes at scale 1. */
data class CategoryFilterDimensions(
    val adaptableWidth: Dp,
    val adaptableHeight: Dp,
    val iconSize: Dp,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val fadeEdgeWidth: Dp,
    val textItemHeight: Dp,
) {
    companion object {
        val BASE_WIDTH = 88.dp
        val BASE_HEIGHT = 88.dp
        val ICON_SIZE = 32.dp
        val FADE_EDGE_WIDTH = 32.dp
        val TEXT_ROW_HEIGHT = 40.dp
        val TEXT_ITEM_HEIGHT = 40.dp
    }
}
