/*
 * Builds fixed content for CategoriesExplorerNominal in three composable lambdas. The first is a
 * spacer for use as a lazy-list item. The second is a full render of the nominal view over a
 * hand-built category tree. The third draws that render on the theme background. The tree is
 * constructed inside the render lambda's body, so every run of that body allocates new node
 * objects, while the lambda instances themselves exist once in the object. All callbacks are
 * no-ops, so clicks and tracking events have no effect.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.categoriesexplorer.domain.models.CategoryDestination
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryDestinationAction
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNode
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNodeAttribute
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNodeType
import com.oblera.nmp.categoriesexplorer.domain.models.CategorySearchTarget
import com.oblera.nmp.categoriesexplorer.domain.models.DisplayKey
import com.oblera.nmp.categoriesexplorer.ui.CategoriesExplorerViewState
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Composable lambdas used by CategoriesExplorerNominal, kept as singletons.
 */
internal object `ComposableSingletons$CategoriesExplorerNominalKt` {
    /**
     * The LazyItemScope receiver lets this lambda be passed directly as the content of an item in
     * a LazyColumn or LazyRow. It ignores the scope and only takes up vertical space.
     */
    val `lambda$1102188555`: @Composable
        LazyItemScope.() -> Unit =
        @Composable {
            // The height comes from WarpTheme.dimensions rather than a fixed dp value, so it
            // follows whichever theme is in effect when this composes.
            Spacer(Modifier.height(WarpTheme.dimensions.space2))
        }

    /**
     * Renders the nominal view over a tree with two H1 roots. id1 holds id2, an H2 with a
     * destination and nine CATEGORY leaves (id3 to id11, where id4 has a long label and is
     * EXTERNAL). It also holds id60, an H2 with a null destination and three leaves, of which id70
     * and id80 are EXTERNAL. id100 is an EXTERNAL H1. It holds id110, an H2 with a null
     * destination and leaves id120, id130 and id140, where the last has no destination. It also
     * holds id150, an EXTERNAL H2. That makes 2 roots + 4 H2 nodes + 18 leaves = 24 nodes.
     */
    val `lambda$-341300967`: @Composable () -> Unit =
        @Composable {
            // TopAppBarDefaults.enterAlwaysScrollBehavior is itself a composable that remembers a
            // top app bar state, so it has to be called here inside the composable body. Every
            // non-null destination in the tree is identical: the same search path string, a
            // one-entry payload mapping param1 to a one-element list, the same web and deeplink
            // strings, and a single NATIVE action. Only the node fields vary between rows. Under
            // id150, the labels of id160 and id170 say they will be skipped for lacking a
            // destination and for being INVISIBLE. Nothing in this file filters them; they are
            // only supplied as data.
            CategoriesExplorerNominal(
                contentPadding = PaddingValues(),
                scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(),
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
                            ),
                        title = null,
                    ),
                onTrackingEvent = {},
                onNodeClick = {},
            )
        }

    /**
     * Wraps the nominal render in a Surface so it is drawn on the theme's default background
     * rather than on whatever lies behind it.
     */
    val `lambda$-720483500`: @Composable () -> Unit =
        @Composable {
            // The render lambda is read through its property each time this wrapper composes, not
            // while the object is being initialized, so the two properties can be declared in
            // either order.
            Surface(
                color = WarpTheme.colors.background.default,
                content = `lambda$-341300967`,
            )
        }
}
