package no.fenrivex.suggestions.util

import android.content.res.Resources
import no.fenrivex.bap.suggestions.R
import no.ralrizo.search.quest.filter.FilterItem

/** The variants of the category row experiment: the pill grid, or the image row with or without reranking. */
enum class CategoryExperimentVariant {
    CONTROL,
    REDESIGN_WITHOUT_RERANK,
    REDESIGN_RERANK,
}

/** The top-level recommerce categories by their filter value, in their default order, with name and icon. */
private val knownCategories: List<Triple<String, Int, Int>> = listOf(
    Triple("0.93", R.string.category_electronics, R.drawable.electronics),
    Triple("0.78", R.string.category_furniture, R.drawable.furniture),
    Triple("0.71", R.string.category_clothing, R.drawable.clothes),
    Triple("0.69", R.string.category_sport, R.drawable.sports),
    Triple("0.77", R.string.category_animals, R.drawable.animals),
    Triple("0.67", R.string.category_home_garden, R.drawable.housing),
    Triple("0.68", R.string.category_kids, R.drawable.parents_and_children),
    Triple("0.86", R.string.category_hobby, R.drawable.hobby),
    Triple("0.90", R.string.category_motor_equipment, R.drawable.driving),
    Triple("0.76", R.string.category_antiques, R.drawable.arts),
    Triple("0.91", R.string.category_business, R.drawable.business),
)

/**
 * Gives the known categories their local names. Without reranking they come in the default
 * order; otherwise they keep the order they were given in. Unknown categories keep their name and
 * follow the known ones.
 */
fun localizeCategories(
    variant: CategoryExperimentVariant,
    categories: List<FilterItem>,
    resources: Resources,
): List<FilterItem> {
    val localized = categories.map { category ->
        knownCategories.firstOrNull { it.first == category.value }
            ?.let { category.copy(displayName = resources.getString(it.second)) }
            ?: category
    }
    if (variant != CategoryExperimentVariant.REDESIGN_WITHOUT_RERANK) return localized
    val order = knownCategories.map { it.first }
    return localized.sortedBy { order.indexOf(it.value).takeIf { i -> i >= 0 } ?: order.size }
}

/** The icon of a category filter value; categories without their own icon get the hobby icon. */
fun String.mapCategoryIcon(): Int =
    knownCategories.firstOrNull { it.first == this }?.third ?: R.drawable.hobby
