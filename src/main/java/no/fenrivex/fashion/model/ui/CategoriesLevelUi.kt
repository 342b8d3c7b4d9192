package no.fenrivex.fashion.model.ui

/** One row of categories and its see-all entry. */
data class CategoriesLevelUi(val entries: List<CategoryItemUi>, val seeAll: CategoryItemUi?)
