/*
 * Provides fixed content for CategoriesExplorerScreen in three composable lambdas. The first is an
 * arrow icon. The second is a full render of the screen over a hand-built success state, with
 * every callback a no-op. The third draws that render on the theme's default background. The
 * wrapper reaches the render through its property, and the render builds its whole category tree
 * inside its body, so the tree is rebuilt each time that body runs.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

import com.oblera.nmp.categoriesexplorer.domain.models.CategoryDestination
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryDestinationAction
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNode
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNodeAttribute
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNodeType
import com.oblera.nmp.categoriesexplorer.domain.models.CategorySearchTarget
import com.oblera.nmp.categoriesexplorer.domain.models.DisplayKey
import com.oblera.nmp.categoriesexplorer.ui.CategoriesExplorerViewState
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Composable lambdas used by CategoriesExplorerScreen, kept as singletons.
 */
internal object `ComposableSingletons$CategoriesExplorerScreenKt` {
    /**
     * Draws the arrowLeft icon from WarpIconResources and leaves every other WarpIcon parameter at
     * its default. It takes no arguments, so one instance can be handed to any slot that expects a
     * parameterless composable.
     */
    val `lambda$-41144845`: @Composable () -> Unit =
        @Composable {
            WarpIcon(icon = WarpIconResources.arrowLeft)
        }

    /**
     * The success state lists four H1 roots in the order id1, id100, id1, id100. The last two
     * repeat the first two with identical contents, so every id in this tree occurs exactly twice.
     * Counting one copy gives 2 roots + 4 H2 nodes + 18 leaves = 24 nodes, so the full list holds
     * 48 nodes. The title is null.
     */
    val `lambda$1923293101`: @Composable () -> Unit =
        @Composable {
            // This call passes no contentPadding or scrollBehavior. It wires onTrackingEvent,
            // onNodeClick, onSearchClick and onBack, all as lambdas that do nothing. Within each
            // id1 root, id2 has a destination and nine leaves, and id60 has a null destination and
            // three leaves, two of them EXTERNAL. Each id100 root is EXTERNAL. It holds id110,
            // which has a null destination and three leaves, with id140 also lacking a
            // destination. It also holds id150, an EXTERNAL H2 whose leaves are id160 without a
            // destination, id170 of type INVISIBLE, and id180.
            CategoriesExplorerScreen(
                state =
                    CategoriesExplorerViewState.CategoriesExplorerSuccessState(
                        categories =
                            listOf(
                                CategoryNode(
                                    id = "id1",
                                    label = "label1",
                                    type = CategoryNodeType.H1,
                                    attributes = emptyList(),
                                    destination =
                                        CategoryDestination(
                                            categorySearchTarget =
                                                CategorySearchTarget(
                                                    pathForCategorySearchTarget = "key",
                                                    postRequestPayload =
                                                        mapOf(
                                                            "param1" to listOf("value1"),
                                                        ),
                                                ),
                                            webUrl = "https://www.example.com",
                                            deeplinkUrl = "deeplink",
                                            actions = listOf(CategoryDestinationAction.NATIVE),
                                        ),
                                    iconUrl = null,
                                    displayKey = DisplayKey(),
                                    children =
                                        listOf(
                                            CategoryNode(
                                                id = "id2",
                                                label = "label2",
                                                type = CategoryNodeType.H2,
                                                attributes = emptyList(),
                                                destination =
                                                    CategoryDestination(
                                                        categorySearchTarget =
                                                            CategorySearchTarget(
                                                                pathForCategorySearchTarget = "key",
                                                                postRequestPayload =
                                                                    mapOf(
                                                                        "param1" to listOf("value1"),
                                                                    ),
                                                            ),
                                                        webUrl = "https://www.example.com",
                                                        deeplinkUrl = "deeplink",
                                                        actions = listOf(CategoryDestinationAction.NATIVE),
                                                    ),
                                                iconUrl = null,
                                                displayKey = DisplayKey(),
                                                children =
                                                    listOf(
                                                        CategoryNode(
                                                            id = "id3",
                                                            label = "label3",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id4",
                                                            label = "label4 is very very long",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = listOf(CategoryNodeAttribute.EXTERNAL),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id5",
                                                            label = "label5",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id6",
                                                            label = "label6",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id7",
                                                            label = "label7",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id8",
                                                            label = "label8",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id9",
                                                            label = "label9",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id10",
                                                            label = "label10",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id11",
                                                            label = "label11",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                    ),
                                            ),
                                            CategoryNode(
                                                id = "id60",
                                                label = "label60",
                                                type = CategoryNodeType.H2,
                                                attributes = emptyList(),
                                                destination = null,
                                                iconUrl = null,
                                                children =
                                                    listOf(
                                                        CategoryNode(
                                                            id = "id70",
                                                            label = "label70",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = listOf(CategoryNodeAttribute.EXTERNAL),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id80",
                                                            label = "label80",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = listOf(CategoryNodeAttribute.EXTERNAL),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id90",
                                                            label = "label90",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                    ),
                                                displayKey = DisplayKey(),
                                            ),
                                        ),
                                ),
                                CategoryNode(
                                    id = "id100",
                                    label = "label100",
                                    type = CategoryNodeType.H1,
                                    attributes = listOf(CategoryNodeAttribute.EXTERNAL),
                                    destination =
                                        CategoryDestination(
                                            categorySearchTarget =
                                                CategorySearchTarget(
                                                    pathForCategorySearchTarget = "key",
                                                    postRequestPayload =
                                                        mapOf(
                                                            "param1" to listOf("value1"),
                                                        ),
                                                ),
                                            webUrl = "https://www.example.com",
                                            deeplinkUrl = "deeplink",
                                            actions = listOf(CategoryDestinationAction.NATIVE),
                                        ),
                                    iconUrl = null,
                                    displayKey = DisplayKey(),
                                    children =
                                        listOf(
                                            CategoryNode(
                                                id = "id110",
                                                label = "label110",
                                                type = CategoryNodeType.H2,
                                                attributes = emptyList(),
                                                destination = null,
                                                iconUrl = null,
                                                children =
                                                    listOf(
                                                        CategoryNode(
                                                            id = "id120",
                                                            label = "label120",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id130",
                                                            label = "label130",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id140",
                                                            label = "label140",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination = null,
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                    ),
                                                displayKey = DisplayKey(),
                                            ),
                                            CategoryNode(
                                                id = "id150",
                                                label = "label150",
                                                type = CategoryNodeType.H2,
                                                attributes = listOf(CategoryNodeAttribute.EXTERNAL),
                                                destination =
                                                    CategoryDestination(
                                                        categorySearchTarget =
                                                            CategorySearchTarget(
                                                                pathForCategorySearchTarget = "key",
                                                                postRequestPayload =
                                                                    mapOf(
                                                                        "param1" to listOf("value1"),
                                                                    ),
                                                            ),
                                                        webUrl = "https://www.example.com",
                                                        deeplinkUrl = "deeplink",
                                                        actions = listOf(CategoryDestinationAction.NATIVE),
                                                    ),
                                                iconUrl = null,
                                                children =
                                                    listOf(
                                                        CategoryNode(
                                                            id = "id160",
                                                            label = "label160 will  be skipped because no destination",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination = null,
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id170",
                                                            label = "label170 will be skipped because INVISIBLE",
                                                            type = CategoryNodeType.INVISIBLE,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id180",
                                                            label = "label180",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                    ),
                                                displayKey = DisplayKey(),
                                            ),
                                        ),
                                ),
                                CategoryNode(
                                    id = "id1",
                                    label = "label1",
                                    type = CategoryNodeType.H1,
                                    attributes = emptyList(),
                                    destination =
                                        CategoryDestination(
                                            categorySearchTarget =
                                                CategorySearchTarget(
                                                    pathForCategorySearchTarget = "key",
                                                    postRequestPayload =
                                                        mapOf(
                                                            "param1" to listOf("value1"),
                                                        ),
                                                ),
                                            webUrl = "https://www.example.com",
                                            deeplinkUrl = "deeplink",
                                            actions = listOf(CategoryDestinationAction.NATIVE),
                                        ),
                                    iconUrl = null,
                                    displayKey = DisplayKey(),
                                    children =
                                        listOf(
                                            CategoryNode(
                                                id = "id2",
                                                label = "label2",
                                                type = CategoryNodeType.H2,
                                                attributes = emptyList(),
                                                destination =
                                                    CategoryDestination(
                                                        categorySearchTarget =
                                                            CategorySearchTarget(
                                                                pathForCategorySearchTarget = "key",
                                                                postRequestPayload =
                                                                    mapOf(
                                                                        "param1" to listOf("value1"),
                                                                    ),
                                                            ),
                                                        webUrl = "https://www.example.com",
                                                        deeplinkUrl = "deeplink",
                                                        actions = listOf(CategoryDestinationAction.NATIVE),
                                                    ),
                                                iconUrl = null,
                                                displayKey = DisplayKey(),
                                                children =
                                                    listOf(
                                                        CategoryNode(
                                                            id = "id3",
                                                            label = "label3",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id4",
                                                            label = "label4 is very very long",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = listOf(CategoryNodeAttribute.EXTERNAL),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id5",
                                                            label = "label5",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id6",
                                                            label = "label6",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id7",
                                                            label = "label7",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id8",
                                                            label = "label8",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id9",
                                                            label = "label9",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id10",
                                                            label = "label10",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id11",
                                                            label = "label11",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                    ),
                                            ),
                                            CategoryNode(
                                                id = "id60",
                                                label = "label60",
                                                type = CategoryNodeType.H2,
                                                attributes = emptyList(),
                                                destination = null,
                                                iconUrl = null,
                                                children =
                                                    listOf(
                                                        CategoryNode(
                                                            id = "id70",
                                                            label = "label70",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = listOf(CategoryNodeAttribute.EXTERNAL),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id80",
                                                            label = "label80",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = listOf(CategoryNodeAttribute.EXTERNAL),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id90",
                                                            label = "label90",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                    ),
                                                displayKey = DisplayKey(),
                                            ),
                                        ),
                                ),
                                CategoryNode(
                                    id = "id100",
                                    label = "label100",
                                    type = CategoryNodeType.H1,
                                    attributes = listOf(CategoryNodeAttribute.EXTERNAL),
                                    destination =
                                        CategoryDestination(
                                            categorySearchTarget =
                                                CategorySearchTarget(
                                                    pathForCategorySearchTarget = "key",
                                                    postRequestPayload =
                                                        mapOf(
                                                            "param1" to listOf("value1"),
                                                        ),
                                                ),
                                            webUrl = "https://www.example.com",
                                            deeplinkUrl = "deeplink",
                                            actions = listOf(CategoryDestinationAction.NATIVE),
                                        ),
                                    iconUrl = null,
                                    displayKey = DisplayKey(),
                                    children =
                                        listOf(
                                            CategoryNode(
                                                id = "id110",
                                                label = "label110",
                                                type = CategoryNodeType.H2,
                                                attributes = emptyList(),
                                                destination = null,
                                                iconUrl = null,
                                                children =
                                                    listOf(
                                                        CategoryNode(
                                                            id = "id120",
                                                            label = "label120",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id130",
                                                            label = "label130",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id140",
                                                            label = "label140",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination = null,
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                    ),
                                                displayKey = DisplayKey(),
                                            ),
                                            CategoryNode(
                                                id = "id150",
                                                label = "label150",
                                                type = CategoryNodeType.H2,
                                                attributes = listOf(CategoryNodeAttribute.EXTERNAL),
                                                destination =
                                                    CategoryDestination(
                                                        categorySearchTarget =
                                                            CategorySearchTarget(
                                                                pathForCategorySearchTarget = "key",
                                                                postRequestPayload =
                                                                    mapOf(
                                                                        "param1" to listOf("value1"),
                                                                    ),
                                                            ),
                                                        webUrl = "https://www.example.com",
                                                        deeplinkUrl = "deeplink",
                                                        actions = listOf(CategoryDestinationAction.NATIVE),
                                                    ),
                                                iconUrl = null,
                                                children =
                                                    listOf(
                                                        CategoryNode(
                                                            id = "id160",
                                                            label = "label160 will  be skipped because no destination",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination = null,
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id170",
                                                            label = "label170 will be skipped because INVISIBLE",
                                                            type = CategoryNodeType.INVISIBLE,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                        CategoryNode(
                                                            id = "id180",
                                                            label = "label180",
                                                            type = CategoryNodeType.CATEGORY,
                                                            attributes = emptyList(),
                                                            destination =
                                                                CategoryDestination(
                                                                    categorySearchTarget =
                                                                        CategorySearchTarget(
                                                                            pathForCategorySearchTarget = "key",
                                                                            postRequestPayload =
                                                                                mapOf(
                                                                                    "param1" to listOf("value1"),
                                                                                ),
                                                                        ),
                                                                    webUrl = "https://www.example.com",
                                                                    deeplinkUrl = "deeplink",
                                                                    actions = listOf(CategoryDestinationAction.NATIVE),
                                                                ),
                                                            iconUrl = null,
                                                            children = emptyList(),
                                                            displayKey = DisplayKey(),
                                                        ),
                                                    ),
                                                displayKey = DisplayKey(),
                                            ),
                                        ),
                                ),
                            ),
                        title = null,
                    ),
                onTrackingEvent = {},
                onNodeClick = {},
                onSearchClick = {},
                onBack = {},
            )
        }

    /**
     * Shows the screen render on a Surface filled with WarpTheme's default background color, so
     * the render does not sit on a transparent backdrop.
     */
    val `lambda$2048038056`: @Composable () -> Unit =
        @Composable {
            // The render is read through its property when this wrapper composes, not during
            // object initialization, so it is never seen uninitialized regardless of declaration
            // order.
            Surface(
                color = WarpTheme.colors.background.default,
                content = `lambda$1923293101`,
            )
        }
}
