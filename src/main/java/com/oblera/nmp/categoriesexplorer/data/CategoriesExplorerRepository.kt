/*
 * Turns the category service's answer into the result the explorer's view model switches on. A
 * failed call becomes an IO error or a general error, an empty tree becomes the empty result, and
 * any other tree is converted node by node, recursively, with each node's path key built from its
 * parent's. Each node's ordered destination list is worked out here, so the screen only has to
 * walk it in order.
 */
package com.oblera.nmp.categoriesexplorer.data

import com.oblera.nmp.categoriesexplorer.data.dtos.CategoriesExplorerNodeDto
import com.oblera.nmp.categoriesexplorer.data.dtos.NodeTypeDto
import com.oblera.nmp.categoriesexplorer.data.service.CategoriesExplorerService
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorer
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerEmpty
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerError
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerIoError
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerResult
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerSuccessV2
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerTracking
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryDestination
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryDestinationAction
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNode
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNodeAttribute
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNodeType
import com.oblera.nmp.categoriesexplorer.domain.models.CategorySearchTarget
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryTracking
import java.io.IOException

/** The category tree from the service, as the explorer shows it. */
class CategoriesExplorerRepository(private val service: CategoriesExplorerService) {

    /**
     * An IOException maps to the IO error object, which keeps no throwable, while every other
     * failure is wrapped with its throwable. A missing pageViewTracking still yields a tracking
     * object, with name and vertical both null.
     */
    suspend fun getCategoriesExplorer(): CategoriesExplorerResult =
        service.getCategoriesExplorer().fold(
            ifLeft = { if (it is IOException) CategoriesExplorerIoError else CategoriesExplorerError(it) },
            ifRight = { dto ->
                if (dto.tree.isEmpty()) {
                    CategoriesExplorerEmpty
                } else {
                    // Top-level nodes start from the empty key, so a root with id "a" gets the key
                    // "/a".
                    CategoriesExplorerSuccessV2(
                        CategoriesExplorer(
                            tree = dto.tree.map { toNode(it, "") },
                            tracking = CategoriesExplorerTracking(dto.pageViewTracking?.name, dto.pageViewTracking?.vertical),
                        ),
                    )
                }
            },
        )

    private fun toNode(dto: CategoriesExplorerNodeDto, parentKey: String): CategoryNode {
        // Example: a root "a" holding "b" gives the keys "/a" and "/a/b"; keys stay unique only
        // while siblings carry distinct ids.
        val key = "$parentKey/${dto.id}"
        // A blank search key or a blank URL counts as absent, so it neither becomes a destination
        // action nor fills searchTarget or webUrl.
        val search = dto.destination?.searchTarget?.takeIf { it.searchKey.isNotBlank() }
        val url = dto.destination?.url?.takeIf { it.isNotBlank() }
        return CategoryNode(
            id = dto.id,
            label = dto.label,
            nodeType = when (dto.nodeType) {
                NodeTypeDto.H1 -> CategoryNodeType.H1
                NodeTypeDto.H2 -> CategoryNodeType.H2
                NodeTypeDto.CATEGORY -> CategoryNodeType.CATEGORY
                NodeTypeDto.INVISIBLE -> CategoryNodeType.INVISIBLE
            },
            attributes = if (dto.forceExternal) listOf(CategoryNodeAttribute.EXTERNAL) else emptyList(),
            // a forced external category opens its web page even when it has a search
            destination = dto.destination?.let {
                // SEARCH always comes before WEB. Example: search and URL set, not forced, gives
                // [SEARCH, WEB]; forced external with both gives [WEB]; forced with a search but
                // no URL gives an empty list, though the destination and its searchTarget are
                // still set.
                CategoryDestination(
                    priority = listOfNotNull(
                        CategoryDestinationAction.SEARCH.takeIf { search != null && !dto.forceExternal },
                        CategoryDestinationAction.WEB.takeIf { url != null },
                    ),
                    searchTarget = search?.let { CategorySearchTarget(it.searchKey, it.searchParameters) },
                    webUrl = url,
                )
            },
            tracking = dto.categoryTracking?.let { CategoryTracking(it.name, it.id) },
            children = dto.tree?.map { toNode(it, key) },
            uniqueDisplayKey = key,
        )
    }
}
