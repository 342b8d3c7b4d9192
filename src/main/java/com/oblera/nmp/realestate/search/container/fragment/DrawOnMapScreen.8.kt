package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.realestate.search.composables.RealEstateSmall
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.launch
import theme.FinnTheme

// Search results overlay: lays out the result cards as one card or a horizontal pager
// and slides them in from below once their height is known.
@Composable
private fun SearchResults(
    list: ImmutableList<SearchResultComposeItem>,
    modifier: Modifier = Modifier,
    onItemClick: ((SearchResultComposeItem) -> Unit)?,
    onBackgroundTap: () -> Unit,
) {
    // A new list recreates all remembered state, including the Animatable back at 1 and the height
    // at 0, so new results slide in again.
    key(list) {
        BoxWithConstraints(
            modifier = modifier.zIndex(1000f),
        ) {
            val maxDragOffset = with(LocalDensity.current) { 100.dp.toPx() }
            val maxWidth = maxWidth
            val searchResultsBoxState = remember { mutableFloatStateOf(0f) }
            val coroutineScope = rememberCoroutineScope()
            val animatableState = remember { Animatable(1f) }

            val showSearchResultsState = remember(list) { mutableStateOf(false) }

            LaunchedEffect(key1 = searchResultsBoxState.floatValue, key2 = showSearchResultsState.value) {
                // Slide the results in once their height has been measured
                if (searchResultsBoxState.floatValue > 0f && !showSearchResultsState.value) {
                    animatableState.animateTo(0f)
                    // The flag is set after the animation, so a later height change does not
                    // replay the slide-in.
                    showSearchResultsState.value = true
                }
            }

            Box(
                modifier = Modifier
                    .onSizeChanged { searchResultsBoxState.floatValue = it.height.toFloat() }
                    .graphicsLayer {
                        // Animatable runs from 1 (hidden) to 0 (resting), scaled by the measured
                        // height: at height 400px a value of 1 shifts the box down 400px, fully
                        // below its own slot.
                        translationY = if (searchResultsBoxState.floatValue > 0f) animatableState.value * searchResultsBoxState.floatValue else 0f
                        // Until the first measurement the height is 0, so the box stays invisible
                        // rather than flashing at its resting position.
                        alpha = if (searchResultsBoxState.floatValue != 0f) 1f else 0f
                    }
                    .pointerInput(list, onBackgroundTap, searchResultsBoxState.floatValue) {
                        detectVerticalDragGestures(
                            onDragEnd = {
                                coroutineScope.launch {
                                    // Dragged far enough down: hide the results, otherwise snap back
                                    if (animatableState.value * searchResultsBoxState.floatValue > maxDragOffset) {
                                        // The box finishes sliding out before the callback is
                                        // invoked.
                                        animatableState.animateTo(1f)
                                        onBackgroundTap()
                                    } else {
                                        animatableState.animateTo(0f)
                                    }
                                }
                            },
                        ) { change, dragAmount ->
                            change.consume()
                            val height = searchResultsBoxState.floatValue
                            if (height > 0f) {
                                coroutineScope.launch {
                                    // Converts the drag in pixels into a fraction of the height:
                                    // at height 400px, a 40px downward drag adds 0.1. The clamp
                                    // keeps the box between resting and fully hidden.
                                    animatableState.snapTo((animatableState.value + dragAmount / height).coerceIn(0f, 1f))
                                }
                            }
                        }
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                // An empty list draws nothing, so the height stays 0 and the box remains hidden.
                if (list.size == 1) {
                    list.first().let { item ->
                        RealEstateSmall(
                            item = item,
                            values = PaddingValues(WarpTheme.dimensions.space2),
                            elevation = FinnTheme.dimensions.elevationLarge,
                            onClick = {
                                onItemClick?.invoke(item)
                            },
                        )
                    }
                } else if (list.size > 1) {
                    val pagerState = rememberPagerState(pageCount = { list.size })
                    LaunchedEffect(list) {
                        pagerState.scrollToPage(0)
                    }
                    val padding = WarpTheme.dimensions.space2
                    // Page width is the full width minus three paddings. With padding on both
                    // sides and one page gap, this leaves one padding-width strip of the next card
                    // visible (360dp width, 16dp padding: 312dp page, 16dp peek).
                    val pageWidth = maxWidth - (padding * 3)
                    HorizontalPager(
                        state = pagerState,
                        contentPadding = PaddingValues(start = padding, top = padding, end = padding, bottom = padding),
                        pageSize = PageSize.Fixed(pageWidth),
                        pageSpacing = padding,
                    ) { page ->
                        list[page].let { item ->
                            RealEstateSmall(
                                item = item,
                                values = PaddingValues(),
                                elevation = FinnTheme.dimensions.elevationLarge,
                                onClick = {
                                    onItemClick?.invoke(item)
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
