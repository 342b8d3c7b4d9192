/*
 * Draws a horizontal, scrollable row of category cards whose height, title size and icon opacity
 * follow a toolbar collapse fraction. CategoryImageRow draws the row only when the list has
 * entries and passes each linked category to CategoryCardContent. Each click reports that
 * category's link and tracking to onExpand. Both functions read ToolbarAnimation: heightPercentage
 * drives the resizing, and animationEnabled chooses between the animated value and the raw one.
 */
package no.fenrivex.fashion.composables.top.fashion

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.fashion.mapper.CATEGORY_SIZE
import no.fenrivex.fashion.model.ui.CategoryItemUi
import no.fenrivex.fashion.model.ui.ToolbarAnimation
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.TrackingUi
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

import theme.FinnTheme

/**
 * Upper bound for the title's font multiplier, so the text grows by at most twenty percent as the
 * card shrinks.
 */
private const val SCALE_UP = 1.20f
/**
 * Default icon edge length for CategoryCardContent. It is public so other callers can match the
 * size.
 */
val IMAGE_SIZE = 48.dp

@Suppress("MagicNumber")
@Composable
fun CategoryImageRow(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    categories: List<CategoryItemUi>?,
    toolbarAnimation: ToolbarAnimation,
    onExpand: (ExpandLinkUi, TrackingUi) -> Unit
) {
    // A null or empty list emits nothing at all, not even the row's top padding.
    if (categories != null && categories.isNotNullOrEmpty()) {
        NMPTheme {
            // The horizontal content padding keeps the first and last cards off the screen edges.
            // spacedBy puts a fixed gap only between neighbouring cards.
            LazyRow(
                modifier = modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = WarpTheme.dimensions.space15),
                state = state,
                contentPadding = PaddingValues(
                    horizontal = WarpTheme.dimensions.space15
                ),
                horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)
            ) {
                // Keying by uuid keeps each card's animated state attached to its category when
                // the list changes, and lets animateItem animate moves. A category without a link
                // still takes a slot in the list but draws nothing, so it cannot be clicked.
                items(
                    items = categories,
                    key = { it.uuid }
                ) { category ->
                    category.link?.let { link ->
                        CategoryCardContent(
                            modifier = Modifier.animateItem(),
                            category = category,
                            toolbarAnimation = toolbarAnimation,
                            onClick = {
                                onExpand(link, category.tracking)
                            }
                        )
                    }
                }
            }
        }
    }
}

@Suppress("MagicNumber")
@Composable
fun CategoryCardContent(
    modifier: Modifier = Modifier,
    category: CategoryItemUi,
    toolbarAnimation: ToolbarAnimation,
    iconSize: Dp = IMAGE_SIZE,
    onClick: () -> Unit
) {
    FinnTheme {
        // The fraction is smoothed over time so the card eases to a new height instead of jumping.
        val heightPercentage by animateFloatAsState(toolbarAnimation.heightPercentage)
        // The multiplier is the inverse of the height fraction, kept within 1 to SCALE_UP. For
        // example, 1.0 gives 1.0, 0.9 gives about 1.11, and 0.5 gives 2.0, which is held at 1.2. A
        // fraction of 0 gives infinity, which is also held at 1.2.
        val textScale by animateFloatAsState(
            (1f / toolbarAnimation.heightPercentage).coerceIn(1f, SCALE_UP),
            label = "fontSizeScale"
        )

        // With animation enabled, the smoothed fraction sets the height. Otherwise the target
        // fraction from toolbarAnimation is used.
        val height = remember(heightPercentage) {
            if (toolbarAnimation.animationEnabled) heightPercentage else toolbarAnimation.heightPercentage
        }

        // Only the card's outer height shrinks. The width stays at CATEGORY_SIZE, and the clip
        // rounds the corners of the background and the click area.
        Column(
            modifier = modifier
                .height((CATEGORY_SIZE * height))
                .width(CATEGORY_SIZE)
                .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius4))
                .background(WarpTheme.colors.surface.sunken)
                .clickable(onClick = onClick),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Height of top section (~40%)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(CATEGORY_SIZE * 0.4f),
                contentAlignment = Alignment.Center
            ) {
                // The font multiplier follows the same rule as the height: the animated scale when
                // animation is on, otherwise the same clamped inverse computed from the target
                // fraction.
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = category.displayName,
                    style = FinnTheme.typography.detailStrong.copy(
                        fontSize = FinnTheme.typography.detailStrong.fontSize * if (toolbarAnimation.animationEnabled) textScale else (1f / toolbarAnimation.heightPercentage).coerceIn(1f, SCALE_UP)
                    ),
                    textAlign = TextAlign.Center,
                    color = WarpTheme.colors.text.default
                )
            }
            // Height of bottom section (~60%)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(CATEGORY_SIZE * 0.6f),
                contentAlignment = Alignment.TopCenter
            ) {
                // The two sections are sized from the full CATEGORY_SIZE, not the shrunken height.
                // The icon's URL may be null when the category has no theme or icon.
                ImageWithNmpColorPlaceholder(
                    imageUrl = category.categoryTheme?.iconImage?.url,
                    modifier = Modifier
                        .size(iconSize)
                        .padding(bottom = WarpTheme.dimensions.space05)
                        .align(Alignment.TopCenter)
                        .graphicsLayer {
                            // The opacity always uses the animated fraction, even when
                            // animationEnabled is false. The icon therefore fades as the toolbar
                            // collapses, for example to half opacity at a fraction of 0.5.
                            alpha = heightPercentage
                        },
                    contentScale = ContentScale.Crop,
                    contentDescription = "Category${category.displayName}"
                )
            }
        }
    }
}
