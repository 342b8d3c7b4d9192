package com.oblera.nmp.categoriesexplorer.domain.models

enum class CategoryNodeType { INVISIBLE, H1, H2, CATEGORY }

enum class CategoryNodeAttribute { EXTERNAL }

/** Where a category leads, in the order its destinations are tried. */
enum class CategoryDestinationAction { SEARCH, WEB }

data class CategorySearchTarget(val searchKey: String, val params: Map<String, List<String>>)

data class CategoryDestination(
    val priority: List<CategoryDestinationAction>?,
    val searchTarget: CategorySearchTarget?,
    val webUrl: String?,
)

data class CategoryTracking(val name: String?, val id: String?)

/** One node of the category tree; [uniqueDisplayKey] is its path from the root, unique in the tree. */
data class CategoryNode(
    val id: String,
    val label: String?,
    val nodeType: CategoryNodeType,
    val attributes: List<CategoryNodeAttribute>?,
    val destination: CategoryDestination?,
    val tracking: CategoryTracking?,
    val children: List<CategoryNode>?,
    val uniqueDisplayKey: String,
)

data class CategoriesExplorerTracking(val name: String?, val vertical: String?)

data class CategoriesExplorer(val tree: List<CategoryNode>, val tracking: CategoriesExplorerTracking)

sealed interface CategoriesExplorerResult

/** The service answered, but with an empty tree. */
data object CategoriesExplorerEmpty : CategoriesExplorerResult

/** The service could not be reached. */
data object CategoriesExplorerIoError : CategoriesExplorerResult

/** The service answered with an error. */
data class CategoriesExplorerError(val throwable: Throwable) : CategoriesExplorerResult
