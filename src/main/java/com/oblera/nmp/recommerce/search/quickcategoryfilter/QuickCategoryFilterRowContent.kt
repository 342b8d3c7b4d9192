/*
 * Renders a horizontally scrolling row of category chips for quick filtering of search results.
 * The chips are either icon tiles with a two-line label or text pills with a count or chevron.
 * QuickCategoryFilterRowContent sizes the row from shared CategoryFilterDimensions and hands the
 * categories to CategoryFilterList. CategoryFilterList emits one CategoryFilterItem per entry, and
 * CategoryFilterItem picks the icon or text variant by looking the category id up in l1IconMap.
 * Clicks flow back up as the clicked Category paired with the full CategoryFilterState.
 */
package com.oblera.nmp.recommerce.search.quickcategoryfilter

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign

import com.oblera.nmp.recommerce.search.compose.commons.CardInteractionStyle
import com.oblera.nmp.recommerce.search.compose.commons.InteractionState
import com.oblera.nmp.recommerce.search.compose.commons.conditionalBorder
import com.oblera.nmp.recommerce.search.compose.commons.rememberCardInteractionStyle
import com.oblera.nmp.recommerce.search.compose.commons.rememberInteractionState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.formatting.formatNumberNullDigits

/**
 * The row's height is fixed from the first category alone, so a list that mixes icon and text
 * categories is sized by whichever kind comes first.
 */
@Composable
fun QuickCategoryFilterRowContent(
    categoryFilterState: CategoryFilterState,
    onCategoryClick: (Category, CategoryFilterState) -> Unit,
) {
    val dimensions = rememberCategoryFilterDimensions()
    val parentCategory = categoryFilterState.parentCategory
    // The scroll state is keyed on the parent category's id, so moving to a different parent
    // starts a fresh list scrolled to the start, while recompositions under the same parent keep
    // the scroll position.
    val listState = remember(parentCategory?.id) { LazyListState() }

    // Only the first category is checked: if its id is a key in l1IconMap, every item is assumed
    // to be an icon tile. An empty list gives false and the text height.
    val hasIcons = categoryFilterState.categories.firstOrNull()?.let { l1IconMap()[it.id] != null } ?: false
    // The extra space2 matches the bottom padding given to CategoryFilterList, leaving room below
    // the chips for the divider line drawn at the bottom of the Box.
    val categoryItemHeight = if (hasIcons) dimensions.adaptableHeight + WarpDimensions.space2 else
        dimensions.textItemHeight + WarpDimensions.space2

    NMPTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .animateContentSize(
                    animationSpec = spring(stiffness = 200f)
                )
                .background(WarpTheme.colors.background.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Stacks three layers in one fixed-height Box: the scrolling list, a fade overlay on
            // the right edge, and a one-pixel-style divider along the bottom.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(categoryItemHeight),
                contentAlignment = Alignment.TopStart
            ) {
                // The callback closes over the current categoryFilterState, so the caller receives
                // the state the row was drawn from together with the clicked category.
                CategoryFilterList(
                    list = categoryFilterState.categories,
                    dimensions = dimensions,
                    state = listState,
                    onClick = { onCategoryClick(it, categoryFilterState) },
                    modifier = Modifier.padding(bottom = WarpDimensions.space2)
                )

                // The gradient runs from transparent to the page background, so items scrolling
                // under the right edge fade out instead of being cut off sharply.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .width(dimensions.fadeEdgeWidth)
                        .height(categoryItemHeight)
                        .background(
                            Brush.horizontalGradient(
                                listOf(Color.Transparent, WarpTheme.colors.background.default)
                            )
                        )
                )
                // Divider drawn last so it sits on top of the list and the fade at the bottom
                // edge.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(WarpDimensions.borderWidth1)
                        .background(WarpTheme.colors.border.default)
                )
            }
        }
    }
}

/**
 * The keys are compared against Category.id; a category whose id is absent here is drawn as a text
 * pill. The map is rebuilt on every call.
 */
@Composable
private fun l1IconMap(): Map<String, WarpIconResource> = mapOf(
    "0.76-category" to WarpIconResources.vase,
    "0.77-category" to WarpIconResources.animalPaw,
    "0.93-category" to WarpIconResources.gamingController,
    "0.68-category" to WarpIconResources.stroller,
    "0.86-category" to WarpIconResources.guitar,
    "0.67-category" to WarpIconResources.shovel,
    "0.71-category" to WarpIconResources.shirt,
    "0.78-category" to WarpIconResources.chair,
    "0.91-category" to WarpIconResources.storeFront,
    "0.69-category" to WarpIconResources.iceSkater,
    "0.90-category" to WarpIconResources.carPart,
)

@Composable
internal fun CategoryFilterItem(
    category: Category,
    dimensions: CategoryFilterDimensions,
    onClick: () -> Unit
) {

    // A non-null icon lookup is the only thing that decides between the two item styles.
    val iconRes = l1IconMap()[category.id]
    if (iconRes != null) {
        IconCategoryItem(category, iconRes, dimensions, onClick)
    } else {
        TextCategoryItem(category, onClick)
    }

}

// Icon category: two-line label
@Composable
private fun IconCategoryItem(
    category: Category,
    iconRes: WarpIconResource,
    dimensions: CategoryFilterDimensions,
    onClick: () -> Unit
) {
    // The text measurer is used only inside onTextLayout to find how wide a single-word label
    // would be on one line.
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    val labelTextStyle = WarpTheme.typography.detailStrong

    val interactionState = rememberInteractionState(category.id.orEmpty())
    val style = rememberCategoryStyle(interactionState)
    val horizontalPadding = WarpTheme.dimensions.space05
    val verticalPadding = WarpTheme.dimensions.space15
    // Starts at the base width and is reset whenever the category id or title changes. The
    // onTextLayout callback below may widen it, and each write triggers another layout pass.
    var width by remember(category.id, category.title) {
        mutableStateOf(dimensions.adaptableWidth)
    }

    Column(
        modifier = Modifier
            .width(width)
            .height(dimensions.adaptableHeight)
            .clickable(
                interactionSource = interactionState.interactionSource,
                indication = ripple(),
                role = Role.Button,
                onClick = onClick
            )
            .conditionalBorder(style)
            .background(style.backgroundColor, shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius2))
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        WarpIcon(
            icon = iconRes,
            size = dimensions.iconSize,
            tint = WarpTheme.colors.icon.selected
        )
        Spacer(Modifier.height(WarpTheme.dimensions.space1))
        // minLines and maxLines of 2 keep every icon tile's label block the same height, so tiles
        // line up regardless of title length.
        WarpText(
            text = category.title.orEmpty(),
            style = WarpTextStyle.DetailStrong,
            color = WarpTheme.colors.text.link,
            maxLines = 2,
            minLines = 2,
            textAlign = TextAlign.Center,
            onTextLayout = { textLayoutResult ->
                val text = category.title.orEmpty()
                if (text.isBlank()) return@WarpText
                val singleWord = !text.contains(' ')
                if (singleWord && textLayoutResult.lineCount > 1) {
                    // A single word that wrapped onto two lines has been broken mid-word. It is
                    // measured unwrapped so the tile can be widened to fit it on one line.
                    val singleLineWidthPx = textMeasurer.measure(text, labelTextStyle).size.width
                    // Adds 10 percent slack, e.g. a 100 px word becomes 110 px.
                    val buffer = singleLineWidthPx * 1.1f
                    val totalHorizontalPaddingPx = with(density) { horizontalPadding.toPx() * 2f }
                    // Adds padding on both sides and converts back to dp. For example, 110 px plus
                    // 2 × 4 px of padding gives 118 px, divided by the density.
                    val requiredWidth = with(density) { (buffer + totalHorizontalPaddingPx).toDp() }
                    // Width only ever grows here, which avoids oscillating between two widths
                    // across layout passes.
                    if (requiredWidth > width) {
                        width = requiredWidth
                    }
                } else if (!singleWord && textLayoutResult.hasVisualOverflow) {
                    // Multi-word titles that still overflow two lines grow by 15 percent per
                    // layout pass until they fit, for example 80 dp, then 92 dp, then 105.8 dp.
                    width *= 1.15f
                }
            },
        )
    }
}

// Text category: row with title and item count
@Composable
private fun TextCategoryItem(
    category: Category,
    onClick: () -> Unit
) {
    // A category with subcategories shows a chevron; otherwise it shows its result count.
    val subCategories = category.subCategories
    val interactionSource = rememberInteractionState(category.id.orEmpty())
    val selected = category.isSelected
    // Unlike the icon variant, this passes the selection flag so a selected text pill keeps the
    // selected border in every interaction state.
    val style = rememberCategoryStyle(interactionSource, selected)

    Row(
        modifier = Modifier
            .wrapContentWidth()
            .height(rememberCategoryFilterDimensions().textItemHeight)
            .clickable(
                interactionSource = interactionSource.interactionSource,
                indication = ripple(),
                role = Role.Button,
                onClick = onClick
            )
            .conditionalBorder(style)
            .background(style.backgroundColor, shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius2))
            .padding(horizontal = WarpTheme.dimensions.space15),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
        verticalAlignment = Alignment.CenterVertically
    ) {
        WarpText(
            text = category.title.orEmpty(),
            style = WarpTextStyle.Title4,
            color = WarpTheme.colors.text.link,
        )

        // A null list and an empty list are treated the same and show the count instead of the
        // chevron.
        if (!subCategories.isNullOrEmpty()) {
            WarpIcon(
                icon = WarpIconResources.chevronRight,
                tint = WarpTheme.colors.icon.primary,
                size = WarpTheme.dimensions.icon.small
            )
        } else {
            // The formatted count is wrapped in parentheses after the title, e.g. "Chairs (1 234)"
            // style output, depending on the formatter.
            val totalCount = formatNumberNullDigits(category.totalResults)
            WarpText(
                text = "($totalCount)",
                style = WarpTextStyle.Title4,
                color = WarpTheme.colors.text.link,
            )
        }
    }
}

/**
 * Lays out the categories in order with space2 between items and at both ends. The caller's
 * modifier is applied before fillMaxWidth.
 */
@Composable
private fun CategoryFilterList(
    list: List<Category>,
    dimensions: CategoryFilterDimensions,
    state: LazyListState,
    onClick: (Category) -> Unit,
    modifier: Modifier = Modifier
) {

    LazyRow(
        modifier = modifier.fillMaxWidth(),
        state = state,
        contentPadding = PaddingValues(horizontal = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        reverseLayout = false,
    ) {

        // Item keys are the category id, falling back to the title when the id is null. LazyRow
        // requires keys to be unique within the row, so two entries sharing a key are not
        // permitted.
        items(list.size, key = { idx -> list[idx]?.id ?: list[idx]?.title.orEmpty() }) { idx ->
            val item = list[idx] ?: return@items
            CategoryFilterItem(
                category = item,
                dimensions = dimensions,
                onClick = { onClick(item) }
            )
        }
    }
}

/**
 * Background colours always follow the interaction state. When selected is true, every border slot
 * uses the selected border colour, so hover or press never hides the selection. When selected is
 * false, there is no default border, and hover and press borders use the infoSubtle variants.
 */
@Composable
private fun rememberCategoryStyle(
    interactionState: InteractionState,
    selected: Boolean = false
): CardInteractionStyle {
    val selectedBorderColor = WarpTheme.colors.border.selected
    return rememberCardInteractionStyle(
        interactionState = interactionState,
        defaultBackgroundColor = WarpTheme.colors.background.infoSubtle,
        hoverBackgroundColor = WarpTheme.colors.background.infoSubtleHover,
        activeBackgroundColor = WarpTheme.colors.background.infoSubtleActive,
        defaultBorderColor = if (selected) selectedBorderColor else null,
        hoverBorderColor = if (selected) selectedBorderColor else WarpTheme.colors.border.infoSubtleHover,
        activeBorderColor = if (selected) selectedBorderColor else WarpTheme.colors.border.infoSubtleActive,
        selectedBorderColor = if (selected) selectedBorderColor else WarpTheme.colors.border.secondary,
        borderWidth = WarpDimensions.borderWidth2,
    )
}

/**
 * Builds the size set shared by the row and its items, with each base size passed through
 * adaptDpToFontScale.
 */
@Composable
private fun rememberCategoryFilterDimensions(): CategoryFilterDimensions {
    val fontScale = LocalDensity.current.fontScale
    val adaptableWidth = WarpDimensions.adaptDpToFontScale(CategoryFilterDimensions.BASE_WIDTH)
    val adaptableHeight = WarpDimensions.adaptDpToFontScale(CategoryFilterDimensions.BASE_HEIGHT)
    val iconSize = WarpDimensions.adaptDpToFontScale(CategoryFilterDimensions.ICON_SIZE)
    val horizontalPadding = WarpDimensions.adaptDpToFontScale(WarpTheme.dimensions.space05)
    val verticalPadding = WarpDimensions.adaptDpToFontScale(WarpTheme.dimensions.space1)
    val fadeEdgeWidth = WarpDimensions.adaptDpToFontScale(CategoryFilterDimensions.FADE_EDGE_WIDTH)
    val textItemHeight = WarpDimensions.adaptDpToFontScale(CategoryFilterDimensions.TEXT_ROW_HEIGHT)

    // The object is cached per fontScale value. Values computed on other recompositions are
    // discarded, so changes to the inputs that do not change fontScale are not picked up.
    return remember(fontScale) {
        CategoryFilterDimensions(
            adaptableWidth = adaptableWidth,
            adaptableHeight = adaptableHeight,
            iconSize = iconSize,
            horizontalPadding = horizontalPadding,
            verticalPadding = verticalPadding,
            fadeEdgeWidth = fadeEdgeWidth,
            textItemHeight = textItemHeight,
        )
    }
}
