/*
 * Renders a looping image gallery for one collection. CollectionGallery converts suggestion items
 * into gallery data, GalleryContainer gives the pager a large virtual page count starting
 * mid-range, and GalleryPager maps each virtual page to an item by taking it modulo the item
 * count. GalleryPager owns the shared autoScrollEnabled flag: while it is true, a timer advances
 * one page every five seconds and the indicator's active bar fills over the same time. Taps on an
 * image's left or right side, turned into callbacks by GalleryImageContent, move one page and set
 * the flag false; a centre tap reports the item through onAdClick.
 */
package no.fenrivex.bapcollections.composables.collections.gallery

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.fenrivex.android.FinnOrientation
import no.fenrivex.bapcollections.model.CollectionsGalleryData
import no.fenrivex.bapcollections.model.CollectionsGalleryUiModel
import no.fenrivex.bapcollections.model.LastTapedArea
import no.fenrivex.gallery.R
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.model.suggestions.Suggestion
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

/**
 * Returns a height in dp units as a plain Float: 70% of the screen height in landscape and 46% in
 * portrait, so an 800dp-tall portrait screen gives 368. It must run during composition because it
 * reads LocalConfiguration.
 */
@Composable
private fun measureGalleryHeight(context: Context): Float {
    return if (FinnOrientation.isLandscape(context.resources)) {
        LocalConfiguration.current.screenHeightDp.dp * 0.70f
    } else {
        LocalConfiguration.current.screenHeightDp.dp * 0.46f
    }.value
}

@Composable
fun GalleryPager(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    pageCount: Int,
    galleryData: ImmutableList<CollectionsGalleryData>,
    onAdClick: (itemId: String, tracking: PulseTrackingUi?, context: Context) -> Unit
) {
    // Shared with the swipe modifier, the tap navigation callbacks and the indicator; the
    // callbacks in this function only ever set it to false.
    val autoScrollEnabled = remember { mutableStateOf(true) }
    val scope = rememberCoroutineScope()
    // Pixel height of the pager, written from onGloballyPositioned after each layout; it starts at
    // 0, so the first frame draws a zero-height gradient.
    val pageHeight = remember { mutableIntStateOf(0) }
    val localDensity = LocalDensity.current
    // Converts the measured pixel height to Dp for the gradient; for example, 900 px at density 3
    // gives 300.dp.
    val snappedHeight by remember(pageHeight.intValue) {
        derivedStateOf { with(localDensity) { pageHeight.intValue.toDp() } }
    }
    // Reading the pager state through rememberUpdatedState lets the long-running auto-scroll loop
    // see the newest state without being restarted.
    val updatedPagerState = rememberUpdatedState(pagerState)
    val selectedCollectionsGalleryData = remember { mutableStateOf<CollectionsGalleryData?>(null) }
    // Keyed on the flag, so turning it off cancels this loop, and the check inside also ends it if
    // the flag changes between scrolls. Each pass jumps one page forward without animation after a
    // 5000 ms wait, the same duration the indicator is given to fill its active bar.
    LaunchedEffect(autoScrollEnabled.value) {
        if (!autoScrollEnabled.value) return@LaunchedEffect
        delay(5000)
        while (true) {
            updatedPagerState.value.scrollToPage(updatedPagerState.value.currentPage + 1)
            if (autoScrollEnabled.value) {
                delay(5000)
            } else {
                return@LaunchedEffect
            }
        }
    }
    // With no items nothing is drawn, which also keeps the modulo by galleryData.size below from
    // dividing by zero.
    if (galleryData.isNotEmpty()) {
        Box(
            modifier = modifier.animateContentSize().wrapContentSize()
                .clip(shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
                .background(WarpTheme.colors.background.default)
        ) {
            // userScrollEnabled is false, so the pager moves only through programmatic scrolls:
            // the auto-scroll loop, tap navigation, dot clicks and the customSnapSwipePager
            // gesture handler.
            HorizontalPager(
                count = pageCount,
                modifier = Modifier.fillMaxSize().animateContentSize()
                    .onGloballyPositioned { layoutCoordinates ->
                        pageHeight.intValue = layoutCoordinates.size.height
                    }
                    .customSnapSwipePager(updatedPagerState.value, autoScrollEnabled = autoScrollEnabled),
                state = updatedPagerState.value,
                itemSpacing = WarpTheme.dimensions.space15,
                userScrollEnabled = false
            ) { page ->
                val pageIndex = page % galleryData.size
                // Maps a virtual page to an item; with 4 items, page 4002 shows item 2.
                val collectionsGalleryData = galleryData.getOrNull(pageIndex)
                // Written during composition of the current page so that the shared description
                // overlay outside the pager shows that page's text.
                if (page == pagerState.currentPage) selectedCollectionsGalleryData.value = collectionsGalleryData
                GalleryImageContent(
                    data = collectionsGalleryData,
                    onAdClick = onAdClick,
                    onNavigateLeft = {
                        autoScrollEnabled.value = false
                        scope.launch {
                            // Animates one page back after auto-scroll has been switched off; the
                            // mid-range start leaves many pages on either side for stepping in
                            // both directions.
                            pagerState.animateScrollToPage(
                                pagerState.currentPage - 1
                            )
                        }
                    },
                    onNavigateRight = {
                        autoScrollEnabled.value = false
                        scope.launch {
                            pagerState.animateScrollToPage(
                                pagerState.currentPage + 1
                            )
                        }
                    }
                )
                // The indicator is composed inside each page, so it slides with the page content.
                // Its pageMapper ignores its argument and returns the current page modulo the item
                // count.
                HorizontalPagerIndicatorAnimated(
                    pagerState = pagerState,
                    modifier = Modifier.fillMaxWidth().padding(vertical = WarpTheme.dimensions.space2),
                    count = galleryData.size,
                    pageMapper = { pagerState.currentPage % galleryData.size },
                    autoScrollEnabled = autoScrollEnabled.value,
                    animationDuration = 5000,
                    onDotClick = { dot ->
                        scope.launch {
                            // Jumps to the chosen dot within the current cycle of items: with 4
                            // items, currentPage 4002 and dot 1, the target is 4002 - 2 + 1 =
                            // 4001.
                            pagerState.animateScrollToPage(
                                pagerState.currentPage - pagerState.currentPage % galleryData.size + dot
                            )
                        }
                    }
                )
            }

            Box(
                modifier = Modifier.fillMaxWidth().align(Alignment.BottomStart)
            ) {
                // The gradient is given the full measured pager height, so it spans the whole
                // image behind the text.
                ImageDescription(
                    snappedHeight,
                    selectedCollectionsGalleryData.value?.description,
                    selectedCollectionsGalleryData.value?.price,
                    selectedCollectionsGalleryData.value?.tradeType,
                )
            }
        }
    }
}

/**
 * Draws a dark gradient of the given height at the bottom of its box. Over it go the description
 * on one line and, optionally, a price or trade-type line, both in the inverted static text
 * colour.
 */
@Composable
private fun ImageDescription(
    gradientHeight: Dp,
    description: String?,
    price: String?,
    tradeType: String?
) {
    val localDensity = LocalDensity.current
    // Brush coordinates are in pixels, so the Dp height is converted to place the gradient's end
    // at the bottom edge of the canvas.
    val gradientHeightPx = with(localDensity) { gradientHeight.toPx() }

    Box(
        modifier = Modifier
            .wrapContentHeight()
    ) {
        // Background gradient Canvas
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(gradientHeight)
                .align(Alignment.BottomStart)
        ) {
            // Runs from fully transparent at the top to 80% black at the bottom through evenly
            // spaced stops, so the light text near the bottom stays readable over bright images.
            drawRect(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.Transparent,
                        Color.Black.copy(alpha = 0.1f),
                        Color.Black.copy(alpha = 0.3f),
                        Color.Black.copy(alpha = 0.6f),
                        Color.Black.copy(alpha = 0.8f)
                    ),
                    startY = 0f,
                    endY = gradientHeightPx,
                )
            )
        }

        // Text content
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart)
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space3
                ),
            horizontalAlignment = Alignment.Start
        ) {
            // A null description is shown as empty text, so the first line still takes up its
            // space.
            WarpText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = WarpTheme.dimensions.space1),
                text = description ?: "",
                color = WarpTheme.colors.text.invertedStatic,
                style = WarpTextStyle.Title3,
                maxLines = 1,
                textAlign = TextAlign.Start
            )
            // The second line is drawn only when price or tradeType is present. price is chosen
            // first whenever it is non-empty.
            if (price.isNotNullOrEmpty() || tradeType.isNotNullOrEmpty()) {
                WarpText(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = price.takeUnless { it.isNullOrEmpty() } ?: tradeType ?: "",
                    color = WarpTheme.colors.text.invertedStatic,
                    style = WarpTextStyle.Title4,
                    maxLines = 1,
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}

/**
 * Draws one bar per item in a row of equal-weight segments: bars before the current index are
 * solid, the current one fills from left to right, and later ones are empty outlined tracks. count
 * is used as a modulo divisor, so it must be greater than zero.
 */
@Composable
@Suppress("LongParameterList","CyclomaticComplexMethod")
fun HorizontalPagerIndicatorAnimated(
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    count: Int = pagerState.pageCount,
    pageMapper: (Int) -> Int = { it },
    dotWidth: Dp = 6.dp,
    dotSize: Dp = 4.dp,
    spacing: Dp = WarpTheme.dimensions.space1,
    shape: Shape = RoundedCornerShape(50),
    autoScrollEnabled: Boolean = false,
    animationDuration: Int = 5000,
    onDotClick: (Int) -> Unit = {},
    activeColor: Color = WarpTheme.colors.text.invertedStatic,
    inactiveColor: Color = WarpTheme.colors.text.invertedStatic.copy(alpha = 0.4F),
    borderColor: Color = WarpTheme.colors.text.static.copy(alpha = 0.4f),
    borderWidth: Dp = 1.dp
) {
    // Wraps the current page into the range 0 until count before applying pageMapper.
    val pageIndex = pageMapper(pagerState.currentPage % count)

    // Animation progress for the currently active dot
    val animatedProgress = remember { Animatable(0f) }

    // Restarts whenever the page index or the auto-scroll flag changes. With auto-scroll on, the
    // active bar refills from 0 over animationDuration ms with linear easing; with it off, the bar
    // is shown full at once.
    LaunchedEffect(pageIndex, autoScrollEnabled) {
        if (autoScrollEnabled) {
            // Reset animation to 0
            animatedProgress.snapTo(0f)
            // Animate to full width
            animatedProgress.animateTo(
                targetValue = 1f,
                animationSpec = tween(
                    durationMillis = animationDuration,
                    easing = LinearEasing
                )
            )
        } else {
            // Immediately fill
            animatedProgress.snapTo(1f)
        }
    }

    Row(
        modifier = modifier.fillMaxWidth()
            .height(dotWidth)
            .padding(horizontal = WarpDimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each bar's fill depends on its position relative to the active index; with active index
        // 2 of 4, bars 0 and 1 are full, bar 2 shows the animated progress and bar 3 is empty.
        repeat(count) { page ->
            val isActive = pageIndex == page
            val progress = when {
                // Currently active dot - animate
                isActive -> animatedProgress.value
                // Dots that come before the active one - fully filled
                page < pageIndex -> 1f
                // Dots that come after the active one - empty
                else -> 0f
            }

            // Height of the progress fill
            val currentDotHeight = if (progress < 1f) dotWidth else dotSize

            // A full bar is drawn as a shadowed Surface of height dotSize with no click handler,
            // so finished bars cannot be tapped to jump, and neither can the active bar once
            // auto-scroll is off.
            if (progress == 1f) {
                Surface(
                    modifier = Modifier
                        .weight(1f)
                        .height(dotSize)
                        .shadow(WarpTheme.dimensions.space1, shape)
                        .clip(shape),
                    color = Color.Unspecified,
                    contentColor = Color.Unspecified
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(shape)
                            .background(activeColor)
                    )
                }
            } else {
                // Unfilled and partly filled bars use the taller dotWidth height, carry an outline
                // and are clickable, reporting their own index to onDotClick.
                Box(
                    modifier = Modifier
                        .clip(shape)
                        .background(inactiveColor)
                        .border(
                            width = borderWidth,
                            color = borderColor,
                            shape = shape
                        )
                        .weight(1f)
                        .height(dotWidth)
                        .clickable { onDotClick(page) },
                    contentAlignment = Alignment.CenterStart
                ) {
                    // Fill for active dot with animation
                    if (progress > 0) {
                        // In this branch progress is below 1, so currentDotHeight equals dotWidth
                        // and the fill matches the track height; its width follows progress, so
                        // 0.5 fills half the bar.
                        Box(
                            modifier = Modifier
                                .height(currentDotHeight)
                                .fillMaxWidth(progress)
                                .clip(shape)
                                .background(activeColor)
                        )
                    }
                }
            }
        }
    }
}


/**
 * Shows one square image and turns taps into actions: the gesture handler records where a tap
 * landed, and an effect then plays press feedback, dispatches by area and clears the recorded tap.
 */
@Composable
private fun GalleryImageContent(
    context: Context = LocalContext.current,
    data: CollectionsGalleryData?,
    onAdClick: (itemId: String, tracking: PulseTrackingUi?, context: Context) -> Unit,
    onNavigateLeft: () -> Unit,
    onNavigateRight: () -> Unit
) {
    val accessibilityModifier = createAccessibility()
    val interactionSource = remember { MutableInteractionSource() }
    val indication = LocalIndication.current
    val tappedPosition = remember { mutableStateOf(Offset.Unspecified) }
    // Holds the area computed for the latest tap; NONE means no tap is waiting to be handled.
    val lastTappedArea = remember { mutableStateOf<LastTapedArea>(LastTapedArea.NONE) }
    // Keyed on both the area and the offset, so each new tap relaunches it. The reset at the end
    // relaunches it once more, but then the guard returns straight away.
    LaunchedEffect(lastTappedArea.value, tappedPosition.value) {
        if (lastTappedArea.value != LastTapedArea.NONE && tappedPosition.value != Offset.Unspecified) {
            // Emitting a press immediately followed by its release makes the indication modifier
            // show feedback at the tapped point, because detectTapGestures does not report to this
            // interaction source itself.
            val interaction = PressInteraction.Press(tappedPosition.value)
            interactionSource.emit(interaction)
            interactionSource.emit(PressInteraction.Release(interaction))

            when (lastTappedArea.value) {
                LastTapedArea.CENTER -> {
                    // A centre tap reports the item id and its pulse tracking with the context;
                    // when data is null it does nothing.
                    data?.let { collectionsGalleryData ->
                        onAdClick(
                            collectionsGalleryData.itemId,
                            collectionsGalleryData.tracking?.pulse,
                            context
                        )
                    }
                }

                LastTapedArea.LEFT -> onNavigateLeft()
                LastTapedArea.NONE -> {
                }

                LastTapedArea.RIGHT -> {
                    onNavigateRight()
                }
            }

            //reset
            lastTappedArea.value = LastTapedArea.NONE
            // Clearing both values means a later tap at the same spot in the same area still
            // changes the keys and triggers the effect again.
            tappedPosition.value = Offset.Unspecified
        }
    }
    NMPTheme {
        Box(
            modifier = Modifier
                .aspectRatio(1F)
                .indication(interactionSource, indication)
                .pointerInput(Unit) {
                    // The area is computed from the tap offset and the width of the box in pixels.
                    detectTapGestures(onTap = { offset ->
                        // Handle tap at wrapper level
                        tappedPosition.value = offset
                        lastTappedArea.value = lastTapArea(offset, size.width)
                    })
                },
            contentAlignment = Alignment.Center,
        ) {
            // Crop scaling fills the square box; the content description comes from
            // createAccessibility.
            ImageWithNmpColorPlaceholder(
                data?.url,
                Modifier,
                true,
                ContentScale.Crop,
                contentDescription = accessibilityModifier
            )
        }
    }
}

/**
 * Adapts a Suggestion for the gallery by copying each item field by field into
 * CollectionsGalleryData. The result is remembered until collection.items changes. page is passed
 * through as the starting item offset.
 */
@Composable
fun CollectionGallery(
    modifier: Modifier = Modifier,
    collection: Suggestion,
    page: Int,
    onAdClick: (itemId: String, tracking: PulseTrackingUi?, context: Context) -> Unit
) {
    val galleryData = remember(collection.items) {
        CollectionsGalleryUiModel(
            galleryData = collection.items.map { item ->
                CollectionsGalleryData(
                    itemId = item.itemId,
                    tracking = item.tracking,
                    url = item.image,
                    price = item.price,
                    tradeType = item.tradeType,
                    description = item.description
                )
            }.toImmutableList(),
            title = collection.id
        )
    }

    GalleryContainer(modifier, galleryData.galleryData, page, onAdClick)
}

@Composable
fun GalleryContainer(
    modifier: Modifier = Modifier,
    galleryData: ImmutableList<CollectionsGalleryData>,
    page: Int,
    onAdClick: (itemId: String, tracking: PulseTrackingUi?, context: Context) -> Unit,
) {
    val hasSwipedGalleryState = remember {
        mutableStateOf(false)
    }

    // With more than one item the pager gets 1000 virtual pages per item so it can loop in both
    // directions; with one item it gets exactly one page, and with none it gets zero.
    val pageCount = remember(galleryData.size) {
        if (galleryData.size > 1) {
            galleryData.size * 1000
        } else {
            galleryData.size
        }
    }
    // With at least two items, half the page count is always a multiple of the item count, so the
    // start page maps back to item page: with 5 items and page 2, pageCount 5000 gives initial
    // page 2502, and 2502 % 5 = 2.
    val initialPage = (pageCount / 2) + page
    val pagerState =
        rememberPagerState(
            initialPage = initialPage,
        )

    // Latches hasSwipedGalleryState to true the first time a scroll is reported in progress;
    // nothing here resets it.
    LaunchedEffect(pagerState.isScrollInProgress) {
        if (pagerState.isScrollInProgress && !hasSwipedGalleryState.value) {
            hasSwipedGalleryState.value = true
        }
    }

    GalleryPager(
        modifier = modifier,
        pagerState = pagerState,
        pageCount = pageCount,
        galleryData = galleryData,
        onAdClick = onAdClick
    )
}

/**
 * Builds the image content description by joining two string resources with a period and no space
 * between them.
 */
@Composable
private fun createAccessibility(): String {
    val accessibilityImage = stringResource(R.string.accessibility_ad_image)
    val accessibilityClick = stringResource(R.string.accessibility_click_to_view_ad)
    return "$accessibilityImage.$accessibilityClick"
}

/**
 * Attaches the swipe gesture handler to the pager. composed gives each modified element its own
 * coroutine scope and index state, which snapSwipeHandler receives along with the pager state and
 * the shared auto-scroll flag.
 */
fun Modifier.customSnapSwipePager(
    pagerState: PagerState,
    autoScrollEnabled: MutableState<Boolean>,
) = composed {
    val coroutineScope = rememberCoroutineScope()
    val index = remember {
        mutableIntStateOf(value = 0)
    }

    // Keyed on Unit, the pointer block starts once per element and keeps the pagerState and flag
    // it first captured.
    pointerInput(Unit) {
        snapSwipeHandler(
            coroutineScope = coroutineScope,
            pageState = pagerState,
            index = index,
            autoScrollEnabled = autoScrollEnabled
        )
    }
}
