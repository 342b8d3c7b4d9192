/*
 * Shows a swipeable image gallery with a page indicator below it, sized as a share of the screen
 * height. Gallery builds the pager state with an inflated page count so swiping seems endless,
 * starts near the middle plus the initial index, and reports the first scroll through a callback.
 * GalleryPager draws the pager, maps each virtual page to a real image by modulo, opens the
 * fullscreen gallery on tap and drives the indicator from the current page. With no images it
 * shows one placeholder image instead. The previews cover eight, one and zero images.
 */
package no.fenrivex.bap.composables.gallery

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import com.oblera.nmp.warp.theme.white
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import no.fenrivex.android.FinnOrientation
import no.fenrivex.objectpage.gallery.GalleryData

@Composable
fun Gallery(
    modifier: Modifier = Modifier,
    galleryData: ImmutableList<GalleryData>,
    initialIndex: Int,
    onOpenFullscreenGallery: (galleryData: List<GalleryData>, indexInList: Int) -> Unit,
    onClickInImageCarousel: () -> Unit,
    updateFirstVisibleIndex: (Int) -> Unit,
    indicatorCount: Int,
) {
    // Remembered flag so onClickInImageCarousel is reported for the first scroll only, not for
    // every later swipe.
    val hasSwipedGalleryState = remember {
        mutableStateOf(false)
    }

    // With more than one image the page count is inflated so the pager can be swiped endlessly in both directions
    val realPageCount = remember(galleryData.size) {
        // For example, 8 images give 8000 pages, one image gives 1 page and an empty list gives 0.
        if (galleryData.size > 1) galleryData.size * 1000 else galleryData.size
    }

    // When there is more than one image, half the page count is a multiple of the image count, so
    // the start page maps back to initialIndex. For example, with 8 images and initialIndex 1 the
    // start is 4000 + 1 = 4001, and 4001 % 8 = 1.
    val adjustedInitialIndex = realPageCount / 2 + initialIndex
    // rememberPagerState applies the initial page only when the state is first created; later
    // values of adjustedInitialIndex do not move the pager.
    val galleryState = rememberPagerState(adjustedInitialIndex)
    // The effect restarts whenever isScrollInProgress changes, and only a change to true before
    // any earlier swipe calls the callback.
    LaunchedEffect(galleryState.isScrollInProgress) {
        if (galleryState.isScrollInProgress && !hasSwipedGalleryState.value) {
            onClickInImageCarousel()
            hasSwipedGalleryState.value = true
        }
    }

    GalleryPager(
        modifier = modifier,
        pagerState = galleryState,
        galleryData = galleryData,
        pageCount = realPageCount,
        onOpenFullscreenGallery = onOpenFullscreenGallery,
        updateFirstVisibleIndex = updateFirstVisibleIndex,
        indicatorCount = indicatorCount,
    )
}

@Composable
private fun measureGalleryHeight(context: Context): Dp =
    if (FinnOrientation.isLandscape(context.resources)) {
        // Landscape uses the larger ratio; a 400dp tall screen gives 400 * 0.62 = 248dp, while
        // portrait at 800dp gives 800 * 0.38 = 304dp.
        LocalConfiguration.current.screenHeightDp.dp * GALLERY_HEIGHT_LANDSCAPE_RATIO
    } else {
        LocalConfiguration.current.screenHeightDp.dp * GALLERY_HEIGHT_PORTRAIT_RATIO
    }

@Composable
fun GalleryPager(
    modifier: Modifier = Modifier,
    context: Context = LocalContext.current,
    pagerState: PagerState,
    galleryData: ImmutableList<GalleryData>,
    pageCount: Int,
    onOpenFullscreenGallery: (galleryData: List<GalleryData>, indexInList: Int) -> Unit,
    updateFirstVisibleIndex: (Int) -> Unit,
    indicatorCount: Int,
) {
    val galleryHeight = measureGalleryHeight(context = context)
    // The height from the first composition is kept in remembered state, so later recompositions
    // reuse that value for the column height.
    val imageCarouselHeight =
        remember { mutableStateOf(galleryHeight) }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(imageCarouselHeight.value)
            .padding(horizontal = WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (galleryData.isNotEmpty()) {
            // weight(1f) gives the pager all column height not taken by the indicator below it.
            Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
                HorizontalPager(
                    count = pageCount,
                    state = pagerState,
                    itemSpacing = WarpTheme.dimensions.space15,
                ) { index ->
                    val relIndex = index % galleryData.size
                    // Each virtual page shows the image at its index modulo the list size, so page
                    // 4001 of 8 images shows image 1. A tap passes the whole list and that real
                    // index.
                    GalleryImage(
                        modifier = Modifier.clickable {
                            onOpenFullscreenGallery(
                                galleryData,
                                relIndex,
                            )
                        },
                        content = galleryData.getOrNull(relIndex),
                    )
                }
            }

            // The indicator gets the real position from the current virtual page, so it has one
            // dot per image however far the user has swiped.
            val relPageIndex = pagerState.currentPage % galleryData.size
            PagerIndicator(
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space2,
                ),
                dotsSize = galleryData.size,
                selectedIndex = relPageIndex,
                indicatorCount = indicatorCount,
                updateFirstVisibleIndex = updateFirstVisibleIndex,
            )
        } else {
            // With an empty list, only a placeholder image with null content is drawn, and there
            // is no pager or indicator.
            GalleryImage(content = null)
        }
    }
}

/**
 * Fractions of the screen height used by measureGalleryHeight.
 */
private const val GALLERY_HEIGHT_PORTRAIT_RATIO = 0.38f
private const val GALLERY_HEIGHT_LANDSCAPE_RATIO = 0.62f

@Preview
@Composable
private fun PreviewGalleryMax() {
    // Eight images, starting at the second one, to preview the inflated page count and the
    // indicator.
    val gallery = List(8) { index ->
        GalleryData(
            "https://example.com/photo$index.jpg",
            1200,
            1800,
            "Image $index",
        )
    }

    NMPTheme {
        Gallery(
            modifier = Modifier.background(color = white).padding(bottom = WarpTheme.dimensions.space2),
            galleryData = gallery.toPersistentList(),
            initialIndex = 1,
            onOpenFullscreenGallery = { _, _ -> },
            onClickInImageCarousel = {},
            updateFirstVisibleIndex = { _ -> },
            indicatorCount = 0,
        )
    }
}

@Preview
@Composable
private fun PreviewGallerySingle() {
    // A single image keeps the page count at 1, so the pager cannot wrap.
    val gallery = persistentListOf(GalleryData("https://example.com/photo1.jpg", 2796, 1290))
    NMPTheme {
        Gallery(
            modifier = Modifier.background(color = white).padding(bottom = WarpTheme.dimensions.space2),
            galleryData = gallery,
            initialIndex = 0,
            onOpenFullscreenGallery = { _, _ -> },
            onClickInImageCarousel = {},
            updateFirstVisibleIndex = { _ -> },
            indicatorCount = 0,
        )
    }
}

@Preview
@Composable
private fun PreviewGalleryEmpty() {
    // An empty list takes the placeholder branch in GalleryPager.
    val gallery = persistentListOf<GalleryData>()
    NMPTheme {
        Gallery(
            modifier = Modifier.background(color = white).padding(bottom = WarpTheme.dimensions.space2),
            galleryData = gallery,
            initialIndex = 0,
            onOpenFullscreenGallery = { _, _ -> },
            onClickInImageCarousel = {},
            updateFirstVisibleIndex = { _ -> },
            indicatorCount = 0,
        )
    }
}
