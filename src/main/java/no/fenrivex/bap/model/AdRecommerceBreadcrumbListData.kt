package no.fenrivex.bap.model

/**
 * An ad's category path as the object page's breadcrumbs show it: each step with its category
 * path for the search, and the index from which the trail collapses.
 */
data class AdRecommerceBreadcrumbListData(
    val collapseIndex: String,
    val coBeCategoryPath: String,
    val breadcrumbList: List<AdRecommerceBreadcrumbData>,
)

/** One step of the breadcrumbs: a category's name, its path and the search parameters it sets. */
data class AdRecommerceBreadcrumbData(
    val id: Int,
    val name: String,
    val coBePath: String,
    val relatedParameters: List<String>,
)
