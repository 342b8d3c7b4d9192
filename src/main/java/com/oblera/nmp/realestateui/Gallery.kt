/*
 * Draws a property listing's image gallery with Jetpack Compose: a swipeable pager of images whose
 * height follows the available width, optional action buttons overlaid on it, and an optional
 * caption below. Gallery owns the pager state and hands it to GalleryPager, which maps each page
 * back to an image index and renders it through GalleryImage. The caller owns the position:
 * Gallery reads it through currentPosition to pick the starting page and the caption, and receives
 * updates through onPositionChanged. When no action buttons are shown, DescriptionBox draws a
 * position counter in their place.
 */
package com.oblera.nmp.realestateui

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.getTextStyle
import com.oblera.nmp.warp.components.ext.shadowSmall
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import theme.FinnTheme
import kotlinx.collections.immutable.ImmutableList

/**
 * Lays out the pager, then either the action buttons or the counter over its bottom edge, then a
 * caption row. Every action callback receives the value it was checked against, so no callback is
 * ever called with null.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
public fun Gallery(
    images: ImmutableList<ImageUI>,
    onOpenFullscreenGallery: (images: List<ImageUI>, index: Int) -> Unit,
    currentPosition: () -> Int,
    onPositionChanged: (Int) -> Unit,
    videoUrl: String?,
    virtualViewingUrl: String?,
    floorPlanUrls: ImmutableList<String>?,
    onFloorPlan: (images: List<String>) -> Unit,
    onVirtualViewing: (url: String) -> Unit,
    onVideo: (url: String) -> Unit,
) {
    // BoxWithConstraints supplies maxWidth, which sets the gallery height. With a maxWidth of
    // 360dp, for example, the height comes out at about 240.4dp.
    BoxWithConstraints(modifier = Modifier) {
        // Gallery height is a fixed ratio of the available width
        val galleryHeight = with(LocalDensity.current) { (maxWidth.toPx() * 0.66770833).toFloat().toDp() }

        val currentIndex = currentPosition()
        // A multiplied page count lets the pager start in the middle and be swiped both ways
        val size = remember(images.size) { images.size.let { if (it <= 1) it else it * 1000 } }
        // middle is size / 2, which equals images.size * 500 and so is an exact multiple of the
        // image count. This means that (middle + currentIndex) % images.size gives back
        // currentIndex. For example, with 5 images, size is 5000 and middle is 2500, so position 2
        // starts on page 2502, and 2502 % 5 is 2. With zero or one image no multiplying happens,
        // and the page is just currentIndex.
        val middle = size / 2
        val index = middle + currentIndex
        // The pager state is created only once, so initialPage only counts on the first
        // composition. The page-count lambda returns size, so with an empty list the pager has no
        // pages.
        val state = rememberUpdatedState(
            rememberPagerState(
                initialPage = index,
                initialPageOffsetFraction = 0f,
            ) {
                size
            },
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                contentAlignment = Alignment.TopStart,
            ) {
                GalleryPager(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(galleryHeight),
                    state = state.value,
                    list = images,
                    onOpenFullscreenGallery = onOpenFullscreenGallery,
                    onPositionChanged = onPositionChanged,
                )
                // Any non-null action URL replaces the counter with the button row. A non-null but
                // empty floorPlanUrls list still shows the floor plan button.
                if (videoUrl != null || virtualViewingUrl != null || floorPlanUrls != null) {
                    FlowRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = WarpTheme.dimensions.space2,
                                bottom = WarpTheme.dimensions.space15,
                            )
                            .align(Alignment.BottomStart),
                        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                    ) {
                        // The buttons appear in this order: floor plan, video, virtual viewing.
                        // Each is wrapped onto a new line by FlowRow when the row runs out of
                        // width.
                        if (floorPlanUrls != null) {
                            WarpButton(
                                text = stringResource(no.fenrivex.gallery.R.string.gallery_action_label_floor_plan),
                                onClick = { onFloorPlan(floorPlanUrls) },
                                modifier = Modifier
                                    .shadowSmall(WarpTheme.shapes.roundedMedium)
                                    .background(WarpTheme.colors.background.default, WarpTheme.shapes.roundedSmall),
                                style = WarpButtonStyle.UtilityQuiet,
                                iconEnd = no.fenrivex.gallery.R.drawable.ic_floor_plan,
                                fullyRoundEdges = true,
                            )
                        }
                        if (videoUrl != null) {
                            WarpButton(
                                text = stringResource(no.fenrivex.gallery.R.string.gallery_action_label_video),
                                onClick = { onVideo(videoUrl) },
                                modifier = Modifier
                                    .shadowSmall(WarpTheme.shapes.roundedMedium)
                                    .background(WarpTheme.colors.background.default, WarpTheme.shapes.roundedSmall),
                                style = WarpButtonStyle.UtilityQuiet,
                                iconEnd = R.drawable.gallery_action_play_video,
                                fullyRoundEdges = true,
                            )
                        }
                        if (virtualViewingUrl != null) {
                            WarpButton(
                                text = stringResource(no.fenrivex.gallery.R.string.gallery_action_label_virtual_viewing),
                                onClick = { onVirtualViewing(virtualViewingUrl) },
                                modifier = Modifier
                                    .shadowSmall(WarpTheme.shapes.roundedMedium)
                                    .background(WarpTheme.colors.background.default, WarpTheme.shapes.roundedSmall),
                                style = WarpButtonStyle.UtilityQuiet,
                                iconEnd = R.drawable.gallery_action_virtual_viewing,
                                fullyRoundEdges = true,
                            )
                        }
                    }
                } else {
                    // The counter receives the caller's currentIndex, not the pager page, so it
                    // shows whatever position the caller last stored.
                    DescriptionBox(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = WarpTheme.dimensions.space2, bottom = WarpTheme.dimensions.space1),
                        size = images.size,
                        index = currentIndex,
                    )
                }
            }
            // getOrNull returns null when currentIndex is out of range or the list is empty.
            // orEmpty below then turns that null into an empty caption.
            val currentDescription = remember(images, currentIndex) {
                images.getOrNull(currentIndex)?.description
            }
            // A caption is shown only when at least two images have a non-empty description. With
            // a single described image, no caption row is drawn at all.
            val hasMultipleDescription = remember(images) {
                images.count { !it.description.isNullOrEmpty() } > 1
            }
            val style = getTextStyle(style = WarpTextStyle.Detail)
            if (hasMultipleDescription) {
                // Setting minLines and maxLines to 2 keeps the caption's height fixed while
                // paging, even when the current image has no description. The same text is also
                // set as the semantics content description.
                Text(
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(top = WarpTheme.dimensions.space1)
                        .padding(horizontal = WarpTheme.dimensions.space2)
                        .semantics { contentDescription = currentDescription.orEmpty() },
                    text = currentDescription.orEmpty(),
                    color = FinnTheme.warpColors.text.default,
                    style = style,
                    maxLines = 2,
                    minLines = 2,
                    textAlign = TextAlign.Start,
                )
            }
        }
    }
}

/**
 * Turns the pager's virtual page numbers back into list indices by taking them modulo list.size.
 * This is never reached with an empty list, because the pager then has zero pages.
 */
@Composable
private fun GalleryPager(
    modifier: Modifier,
    state: PagerState,
    list: ImmutableList<ImageUI>,
    onOpenFullscreenGallery: (images: List<ImageUI>, index: Int) -> Unit,
    onPositionChanged: (position: Int) -> Unit,
) {
    HorizontalPager(
        state = state,
        pageSpacing = WarpTheme.dimensions.space2,
    ) { index ->
        val i = index % list.size
        // This reports the pager's current page, not the index of the page being composed, mapped
        // into the range 0 to list.size - 1. Because of that, pages composed beside the visible
        // one report the same value.
        onPositionChanged(state.currentPage % list.size)
        // A click passes the full list together with the real index i, so the fullscreen gallery
        // opens on the tapped image and not on the virtual page number.
        GalleryImage(
            modifier = modifier.clickable { onOpenFullscreenGallery(list, i) },
            contentDescription = createAccessibility(list),
            image = list.getOrNull(i),
        )
    }
}

/**
 * Builds one accessibility label shared by every page. It adds a period and the "click to view
 * more" string only when there is more than one image.
 */
@Composable
private fun createAccessibility(list: ImmutableList<ImageUI>): String {
    val adImage = stringResource(id = no.fenrivex.gallery.R.string.accessibility_ad_image)

    val extra = if (!list.isNullOrEmpty() && list.size > 1) {
        ".${stringResource(id = no.fenrivex.gallery.R.string.accessibility_click_to_view_more)}"
    } else {
        ""
    }

    return "$adImage$extra"
}

@Composable
private fun GalleryImage(
    modifier: Modifier = Modifier,
    contentDescription: String,
    image: ImageUI?,
) {
    // If the image is null, no URL or description reaches either layer below.
    val description = image?.description
    NMPTheme {
        Box(contentAlignment = Alignment.TopStart) {
            // Two layers are stacked on top of each other. First, a blurred image loaded from the
            // URL that UrlResolver builds with 200, 200 is drawn underneath. Second, the full
            // image is drawn on top with FillHeight. Wherever the scaled image is narrower than
            // the box, the blurred layer shows at the sides.
            val url = image?.url
            // The resolved URL is remembered per image URL, so UrlResolver does not run again on
            // each recomposition.
            val blurUrl = image?.url
                ?.let { remember(it) { UrlResolver(it, UrlResolver.AddUrlDim.WIDTH).resolveUrl(200, 200) } }
            GlideImage(
                modifier = modifier
                    .blur(50.dp, 50.dp),
                imageModel = blurUrl,
            )
            // When the image has a description, it is put before the shared label with " - "
            // between them. A description that is empty but non-null still gets this prefix.
            ImageWithNmpColorPlaceholder(
                url,
                modifier
                    .fillMaxSize(),
                contentScale = ContentScale.FillHeight,
                contentDescription = description?.let { "$it - $contentDescription" } ?: contentDescription,
            )
        }
    }
}

/**
 * Shows a 1-based position counter on a half-transparent black rounded surface. The padding is
 * applied before the clip, so it lies outside the rounded shape.
 */
@Composable
private fun DescriptionBox(modifier: Modifier, size: Int, index: Int) {
    Surface(
        modifier = modifier
            .padding(
                start = WarpTheme.dimensions.space025,
                end = WarpTheme.dimensions.space025,
                bottom = WarpTheme.dimensions.space025,
            )
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
        color = colorResource(no.fenrivex.dna.R.color.black_alpha_50_percent),
    ) {
        // The format string gets index + 1 and the total count. For example, currentIndex 0 with 5
        // images passes 1 and 5.
        WarpText(
            modifier = Modifier.padding(WarpTheme.dimensions.space1),
            text = stringResource(no.fenrivex.gallery.R.string.cell_object_gallery_view_index_indicator, index + 1, size),
            color = colorResource(no.fenrivex.dna.R.color.white),
            style = WarpTextStyle.BodyStrong,
            overflow = TextOverflow.Visible,
            textAlign = TextAlign.Center,
        )
    }
}
