/*
 * Draws a horizontal row of category cards whose height, title scale and image fade follow a
 * toolbar collapse fraction. CategoryImageRow composes nothing for a null or empty list, skips
 * items without a link, and gives each remaining item to CategoryCardContent. Each card's click
 * callback passes the item's link and optional pulse tracking to onExpand. CategoryCardContent
 * reads ToolbarAnimation.heightPercentage, animates it when enabled, and derives the title scale
 * and the image alpha and scale from it. A shimmer covers each card while loading.
 */
package no.fenrivex.fashion.composables.topSection.fashion

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.dna.R
import no.fenrivex.fashion.mapper.CATEGORY_SIZE
import no.fenrivex.fashion.model.ui.CategoryItemUi
import no.fenrivex.fashion.model.ui.ToolbarAnimation
import no.fenrivex.fashion.util.ShimmerOverlay
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi

import theme.FinnTheme

/**
 * Height fraction at or below which the image is fully transparent; above it, alpha rises linearly
 * to 1 at full height.
 */
private const val IMAGE_FADE_START = 0.3f

/**
 * Largest title scale, reached when the card height fraction is 0.
 */
private const val SCALE_UP = 1.2f

@Composable
fun CategoryImageRow(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    list: List<CategoryItemUi>?,
    toolbarAnimation: ToolbarAnimation,
    isLoading: Boolean = false,
    onExpand: (ExpandLinkUi, PulseTrackingUi?) -> Unit,
) {
    // When this check fails, no row is emitted, so its top padding disappears too.
    if (list != null && list.isNotNullOrEmpty()) {
        NMPTheme {
            LazyRow(
                modifier = modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = WarpTheme.dimensions.space15),
                state = state,
                contentPadding = PaddingValues(horizontal = WarpTheme.dimensions.space15),
                horizontalArrangement = Arrangement.spacedBy(space = WarpTheme.dimensions.space1)
            ) {
                // Keys by uuid so animateItem can follow items when the list changes; LazyRow
                // rejects duplicate keys, so each uuid must be unique.
                items(list, key = { it.uuid }) { item ->
                    // Categories without a link are not shown
                    item.link?.let { link ->
                        CategoryCardContent(
                            modifier = Modifier.animateItem(),
                            category = item,
                            toolbarAnimation = toolbarAnimation,
                            isLoading = isLoading,
                            onClick = { onExpand(link, item.tracking?.pulse) }
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun CategoryCardContent(
    modifier: Modifier = Modifier,
    category: CategoryItemUi,
    toolbarAnimation: ToolbarAnimation,
    isLoading: Boolean = false,
    size: Dp = IMAGE_SIZE,
    onClick: () -> Unit,
) {
    FinnTheme {
        // Moves smoothly toward each new heightPercentage instead of jumping.
        val heightPercentage by animateFloatAsState(toolbarAnimation.heightPercentage)

        // With animation disabled, the raw fraction is used and the card snaps; the remember key
        // makes this recompute on every animated frame.
        val heightPercent = remember(heightPercentage) {
            if (toolbarAnimation.animationEnabled) heightPercentage else toolbarAnimation.heightPercentage
        }
        // 0 when the card is fully expanded (fraction 1) and 1 when fully collapsed (fraction 0).
        val scrollProgress = (1f - heightPercent).coerceIn(0f, 1f)
        // The squared progress eases the growth in: a fraction of 0.5 gives 1 + 0.2 × 0.25 = 1.05,
        // and a fraction of 0 gives 1.2.
        val scale = (1f + (SCALE_UP - 1f) * (scrollProgress * scrollProgress)).coerceIn(1f, SCALE_UP)

        // Start fading the image after a certain scroll position
        val fadeStartPoint = IMAGE_FADE_START
        // Example: a fraction of 0.65 gives (0.65 − 0.3) / 0.7 = 0.5; anything at or below 0.3
        // gives 0.
        val imageAlpha = ((heightPercent - fadeStartPoint) / (1f - fadeStartPoint)).coerceIn(0f, 1f)

        // Only the height shrinks with the fraction and the width stays CATEGORY_SIZE; the clip
        // keeps the content inside the rounded, shrunken outline.
        Box(
            modifier = modifier
                .height(CATEGORY_SIZE * heightPercent)
                .width(CATEGORY_SIZE)
                .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius4)),
            contentAlignment = Alignment.TopStart
        ) {
            // The whole card surface, title and image alike, triggers onClick.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = WarpTheme.colors.background.subtle)
                    .clickable(onClick = onClick),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title and image boxes ask for 40% and 60% of the full, unshrunk size, so the
                // lower image box is the first to lose space as the card shrinks.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(CATEGORY_SIZE * 0.4f),
                    contentAlignment = Alignment.Center
                ) {
                    // graphicsLayer scaling changes only drawing, not layout, so the enlarged
                    // title can spread past its box without moving the image.
                    Text(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .graphicsLayer {
                                // Scale the text as it scrolls up
                                scaleX = scale
                                scaleY = scale
                            },
                        text = category.displayName,
                        color = WarpTheme.colors.text.default,
                        textAlign = TextAlign.Center,
                        style = FinnTheme.typography.detailStrong
                    )
                }

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(CATEGORY_SIZE * 0.6f),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // The placeholder and the error state show the same no-image drawable.
                    GlideImage(
                        imageModel = category.image?.url,
                        modifier = Modifier
                            .size(size)
                            .align(Alignment.TopCenter)
                            .graphicsLayer {
                                // The image shrinks by the same fraction as the card height,
                                // around its centre, the default pivot of graphicsLayer.
                                scaleX = heightPercent
                                scaleY = heightPercent

                                // Apply alpha to fade the image
                                alpha = imageAlpha
                            },
                        alignment = Alignment.TopCenter,
                        contentScale = ContentScale.Crop,
                        contentDescription = category.displayName,
                        placeHolder = painterResource(R.drawable.ic_no_image),
                        error = painterResource(R.drawable.ic_no_image),
                        previewPlaceholder = R.drawable.ic_no_image
                    )
                }
            }
            // Drawn last in the Box, so the shimmer sits above the card content.
            if (isLoading) {
                ShimmerOverlay(Modifier.fillMaxSize())
            }
        }
    }
}

/**
 * Default for the image's size parameter only; the card's own width and height come from
 * CATEGORY_SIZE.
 */
val IMAGE_SIZE = 48.dp
