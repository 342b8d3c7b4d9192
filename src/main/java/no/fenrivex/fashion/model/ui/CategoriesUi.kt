package no.fenrivex.fashion.model.ui

/**
 * A page's categories: the level it stands on, its titles (and the collections they name, where
 * known), and the main and sub category rows.
 */
data class CategoriesUi(
    val currentLevel: Level,
    val baseCategoryTitle: String?,
    val subCategoryTitle: String?,
    val mainCategories: CategoriesLevelUi? = null,
    val subCategories: CategoriesLevelUi? = null,
    val baseCategoryId: String? = null,
    val subCategoryId: String? = null,
)
