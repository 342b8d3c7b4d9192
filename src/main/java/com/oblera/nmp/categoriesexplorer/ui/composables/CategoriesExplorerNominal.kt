/*
 * Renders the success state of a category explorer as a scrolling column with a search bar
 * followed by one section per top-level tree node. Each section draws a header for H1 and H2
 * nodes. It then either recurses into its children or lays them out as wrapping pills, depending
 * on the type of the first child. Taps on headers that have a destination and on category pills
 * all go to the single onClickItem callback. The tracking payload is reported once when the screen
 * enters composition.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow

import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerTracking
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNode
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNodeAttribute
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNodeType
import com.oblera.nmp.categoriesexplorer.ui.CategoriesExplorerViewState
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpPill
import com.oblera.nmp.warp.components.WarpPillStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.oblera.nmp.warp.theme.adaptDpToFontScale

import no.fenrivex.android.AppEnvironment

@OptIn(ExperimentalMaterial3Api::class)
@ExperimentalLayoutApi
@Composable
fun CategoriesExplorerNominal(
    paddingValues: PaddingValues,
    scrollBehavior: TopAppBarScrollBehavior,
    screenViewState: CategoriesExplorerViewState.CategoriesExplorerSuccessState,
    onViewSuccess: (CategoriesExplorerTracking) -> Unit,
    onClickItem: (CategoryNode) -> Unit,
) {
    // remember has no keys, so the tree captured on first composition is kept. A later
    // screenViewState with a different tree is not shown until this composable leaves and
    // re-enters composition.
    val tree = remember { screenViewState.tree }
    // A Unit key means the effect runs once per entry into composition, not on every
    // recomposition, so onViewSuccess fires once per visit.
    LaunchedEffect(Unit) {
        onViewSuccess(screenViewState.tracking)
    }

    LazyColumn(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = WarpTheme.dimensions.space2)
                .nestedScroll(scrollBehavior.nestedScrollConnection),
    ) {
        item {
            SearchBar()
        }

        // LazyColumn rejects duplicate keys, so uniqueDisplayKey must differ across top-level
        // nodes. contentType by nodeType lets the list reuse compositions only between nodes of
        // the same type.
        items(
            count = tree.size,
            key = { index -> tree[index].uniqueDisplayKey },
            contentType = { index -> tree[index].nodeType },
        ) { index ->
            CategoriesExplorerNominalSection(tree[index], onClickItem)
        }
    }
}

@Composable
fun CategoriesListFlow(
    categories: List<CategoryNode>,
    onClickItem: (CategoryNode) -> Unit,
) {
    // Any font scale above 1 counts as large. For example, 1.15 gives pills of height space8 and
    // row gaps of space2, while 1.0 gives space5 and space1.
    val isLargeFont = LocalConfiguration.current.fontScale > 1F
    val height = if (isLargeFont) WarpDimensions.space8 else WarpDimensions.space5
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.spacedBy(if (isLargeFont) WarpTheme.dimensions.space2 else WarpTheme.dimensions.space1, Alignment.Top),
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(bottom = WarpTheme.dimensions.space2),
    ) {
        categories.forEach { category ->
            val destination = category.destination
            // A null destination makes both checks true, so categories without any destination are
            // also unavailable.
            val isNotAvailable = destination?.priority.isNullOrEmpty() && destination?.webUrl.isNullOrBlank()
            // In debug builds, unavailable pills get a warning background so they stand out.
            val backgroundModifier = if (isNotAvailable && AppEnvironment.isDebug()) Modifier.background(WarpTheme.colors.background.warningActive) else Modifier
            // Only CATEGORY entries become pills. INVISIBLE, H1 and H2 entries in a flow list are
            // skipped along with all their children.
            when (category.nodeType) {
                CategoryNodeType.INVISIBLE -> {
                    // no-op
                }
                CategoryNodeType.CATEGORY -> {
                    // A null or blank label drops the pill entirely, even in debug builds.
                    category.label?.takeIf { it.isNotBlank() }?.let { label ->
                        // Categories without a destination are only shown in debug builds
                        if (!isNotAvailable || AppEnvironment.isDebug()) {
                            WarpPill(
                                text = label,
                                style = WarpPillStyle.Suggestion,
                                iconRight = if (category.attributes?.contains(CategoryNodeAttribute.EXTERNAL) == true) WarpResources.icons.linkExternal else null,
                                onClick = { onClickItem(category) },
                                modifier = Modifier
                                    .defaultMinSize(minHeight = WarpTheme.dimensions.minimumTouchSize)
                                    .height(height)
                                    .then(backgroundModifier)
                                    .semantics {
                                        role = Role.Button
                                    },
                            )
                        }
                    }
                }
                CategoryNodeType.H1, CategoryNodeType.H2 -> {
                    // no-op
                }
            }
        }
    }
}

@Composable
fun CategoriesExplorerNominalHeader(
    header: CategoryNode,
    onClickItem: (CategoryNode) -> Unit,
) {
    // Only this header is skipped when the label is null or blank. The calling section still
    // renders the node's children.
    header.label?.takeIf { it.isNotBlank() } ?: return
    // Any non-null destination makes the header tappable. This is looser than the pill check,
    // which also inspects priority and webUrl.
    val hasDestination = header.destination != null
    val style =
        when (header.nodeType) {
            CategoryNodeType.H1 -> {
                WarpTextStyle.Title2
            }
            CategoryNodeType.H2 -> {
                WarpTextStyle.Title3
            }
            // These fallbacks keep the when exhaustive. The section composable only passes H1 and
            // H2 nodes here.
            CategoryNodeType.INVISIBLE, CategoryNodeType.CATEGORY -> {
                WarpTextStyle.Body
            }
        }

    // This modifier is applied first in the Row chain, so the tap area includes the row's bottom
    // padding.
    val optionalClickable =
        if (hasDestination) {
            Modifier
                .clickable(role = Role.Button) { onClickItem(header) }
                .defaultMinSize(minHeight = WarpTheme.dimensions.minimumTouchSize)
        } else {
            Modifier
        }
    Row(
        Modifier
            .then(optionalClickable)
            .semantics { heading() }
            .fillMaxWidth()
            .padding(bottom = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight with fill = false lets a long label shrink to leave room for the trailing
        // icon without stretching a short one.
        WarpText(
            text = header.label,
            style = style,
            overflow = TextOverflow.Visible,
            modifier =
                Modifier
                    .semantics { heading() }
                    .weight(1f, fill = false)
                    .padding(end = WarpTheme.dimensions.space1),
        )
        if (hasDestination) {
            // The icon is chosen from the EXTERNAL attribute: an external-link icon for outside
            // destinations, otherwise a chevron. Its size follows the font scale.
            WarpIcon(
                icon = if (header.attributes?.contains(CategoryNodeAttribute.EXTERNAL) == true) WarpIconResources.linkExternal else WarpIconResources.chevronRight,
                size = WarpTheme.dimensions.icon.default.adaptDpToFontScale(),
                tint = WarpTheme.colors.icon.primary,
            )
        }
    }
}

@ExperimentalMaterial3Api
@ExperimentalLayoutApi
@Composable
fun CategoriesExplorerNominalSection(
    node: CategoryNode,
    onClickItem: (CategoryNode) -> Unit,
) {
    // Only H1 and H2 nodes draw anything for themselves; INVISIBLE and CATEGORY nodes act only as
    // containers here.
    when (node.nodeType) {
        CategoryNodeType.INVISIBLE -> {
            // no-op
        }
        CategoryNodeType.CATEGORY -> {
            // no-op
        }
        CategoryNodeType.H1, CategoryNodeType.H2 -> CategoriesExplorerNominalHeader(node, onClickItem)
    }

    // The layout of all children is decided by the first child alone. For example, children
    // [CATEGORY, H2] all go to the flow, where the H2 is skipped. Children [H2, CATEGORY] all
    // recurse, and the CATEGORY child shows no pill of its own.
    when (node.children?.firstOrNull()?.nodeType) {
        null -> {
            // no-op
        }
        CategoryNodeType.H1, CategoryNodeType.H2, CategoryNodeType.INVISIBLE -> {
            // Recursion depth follows the depth of the tree; a null children list never reaches
            // this branch.
            node.children.orEmpty().forEach { child -> CategoriesExplorerNominalSection(child, onClickItem) }
        }
        CategoryNodeType.CATEGORY -> {
            // All children go to the flow unfiltered, so mixed types are filtered there.
            CategoriesListFlow(categories = node.children.orEmpty(), onClickItem = onClickItem)
        }
    }
}
