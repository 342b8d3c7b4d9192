/*
 * Renders a horizontal, scrollable row of applied filter pills, preceded by an optional leading
 * slot and a collapsible filter button, with a popover callout below the row. One remembered
 * `expanded` flag is shared across the row. The effect launched on the list state receives it, the
 * leading slot and the button read it, and removing a pill sets it back to true. The pill list
 * fades at each edge only while it can scroll that way. The public start and end fading-edge
 * modifiers draw this through `fadingEdge`, which uses `getFadeOffsets` for the gradient
 * direction.
 */
package no.fenrivex.ui.components.filtertag

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.CalloutState
import com.oblera.nmp.warp.components.CalloutType
import com.oblera.nmp.warp.components.WarpCallout
import com.oblera.nmp.warp.components.WarpPillStyle
import com.oblera.nmp.warp.components.utils.Edge
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData
import no.fenrivex.dna.R

/*
 * this function returns a pair of start, end offset depending on which [FadeEdge] it is
 */
private fun getFadeOffsets(size: Size, side: FadeEdge): Pair<Offset, Offset> {
    // The start offset is where the gradient is opaque. START therefore runs from x = 0 toward the
    // right, and END runs from x = size.width toward the left. Both offsets stay at y = 0, so the
    // gradient is purely horizontal.
    return when (side) {
        FadeEdge.START -> {
            Offset.Zero to Offset(size.width, 0F)
        }

        FadeEdge.END -> {
            Offset(size.width, 0F) to Offset.Zero
        }
    }
}

@Composable
fun FilterTagRowCompose(
    modifier: Modifier = Modifier,
    filterTags: List<AppliedFilterData>,
    onRemove: (String) -> Unit,
    onOpenFilter: () -> Unit,
    navigateToFilter: (AppliedFilterData) -> Unit,
    calloutState: CalloutState,
    closeTooltip: () -> Unit,
    content: (@Composable () -> Unit)? = null
) {
    NMPTheme {

        val listState = rememberLazyListState()
        // Starts as true and survives recomposition. It controls both whether the leading slot is
        // shown and the state passed to the filter button.
        val expanded = remember { mutableStateOf(true) }

        // Keyed on both the list state and the tag list. A new `filterTags` instance cancels the
        // running effect and starts it again with the same `expanded` holder.
        LaunchedEffect(listState, filterTags) {
            listState.filterTagEffect(
                expanded = expanded,
                filterTags = filterTags
            )
        }

        Column {

            Row(
                modifier = modifier
                    .padding(
                        start = WarpTheme.dimensions.space2,
                        top = WarpTheme.dimensions.space1,
                        bottom = WarpTheme.dimensions.space1
                    )
                    .fillMaxWidth()
                    .minimumInteractiveComponentSize()
            ) {
                // When `content` is null, nothing takes its place and the filter button sits first
                // in the row.
                content?.let {
                    // Enter and exit both anchor at `Alignment.Start`, so the slot grows out of
                    // and shrinks into its left edge.
                    AnimatedVisibility(
                        visible = expanded.value,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        enter = fadeIn() + expandHorizontally(expandFrom = Alignment.Start),
                        exit = fadeOut() + shrinkHorizontally(shrinkTowards = Alignment.Start),
                    ) {
                        Box(modifier = Modifier.padding(end = WarpTheme.dimensions.space05)) {
                            it.invoke()
                        }
                    }
                }

                CollapsibleFilterButton(
                    expanded.value,
                    onOpenFilter,
                    Modifier.align(Alignment.CenterVertically),
                )

                // Each fade is shown only while the list can scroll in that direction, animated
                // over 500 ms. At scroll position 0 with overflowing pills, only the end fade
                // appears. Once scrolled to the last pill, only the start fade remains.
                LazyRow(
                    modifier = Modifier
                        .padding(start = WarpTheme.dimensions.space05)
                        .fillMaxWidth()
                        .startFadingEdge(
                            color = WarpTheme.colors.background.default,
                            visible = listState.canScrollBackward,
                            spec = tween(durationMillis = 500)
                        )
                        .endFadingEdge(
                            color = WarpTheme.colors.background.default,
                            visible = listState.canScrollForward,
                            spec = tween(durationMillis = 500)
                        ),
                    state = listState,
                    contentPadding = PaddingValues(
                        start = WarpTheme.dimensions.space05,
                        end = WarpTheme.dimensions.space1,
                    ),
                    horizontalArrangement = Arrangement.spacedBy(
                        WarpTheme.dimensions.space05
                    ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Keys must be unique within a lazy list, and Compose throws if two tags share
                    // a `filterId`. Keying by id keeps each pill's item state attached to its tag
                    // when earlier tags are removed. `contentType` null puts every pill in the
                    // same reuse pool.
                    items(
                        count = filterTags.count(),
                        key = { filterTags[it].filterId },
                        contentType = { null }
                    ) { index ->
                        val data = filterTags[index]
                        ClickableFilterPill(
                            text = data.label,
                            style = WarpPillStyle.Suggestion,
                            onBodyClick = { navigateToFilter(data) },
                        ) {
                            // Set before reporting the removal, so the leading slot reappears
                            // whenever a pill is removed through this lambda. `onRemove` receives
                            // only the id, while `navigateToFilter` receives the whole tag.
                            expanded.value = true
                            onRemove(data.filterId)
                        }
                    }
                }
            }

            // Placed in the column under the row, with the same `space2` start padding so it lines
            // up with the row. Whether it shows depends on `calloutState`, and dismissing it calls
            // `closeTooltip`.
            WarpCallout(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
                text = stringResource(R.string.filter_tooltip),
                state = calloutState,
                type = CalloutType.Popover,
                edge = Edge.Top,
                onDismiss = closeTooltip,
            )
        }
    }
}

@Preview
@Composable
private fun FilterTagRowComposePreview_NoTags() {
    // No `NMPTheme` wrapper is needed here because `FilterTagRowCompose` applies the theme itself.
    // An empty list shows only the slot-less button and an empty scroller.
    Box(modifier = Modifier.fillMaxWidth()) {
        FilterTagRowCompose(
            filterTags = listOf(),
            onRemove = {},
            onOpenFilter = {},
            navigateToFilter = {},
            calloutState = CalloutState(),
            closeTooltip = {},
        )
    }
}

@Preview(uiMode = UI_MODE_NIGHT_NO)
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun FilterTagRowComposePreview_WithTags() {
    NMPTheme {
        Box(modifier = Modifier.fillMaxWidth()) {
            // Shown in both light and dark mode. One of the three tags has `isRemovable` false.
            FilterTagRowCompose(
                filterTags = listOf(
                    AppliedFilterData(
                        filterId = "1",
                        label = "Near the sea",
                        isRemovable = true,
                    ),
                    AppliedFilterData(
                        filterId = "2",
                        label = "Available in May",
                        isRemovable = true,
                    ),
                    AppliedFilterData(
                        filterId = "3",
                        label = "First-aid kit",
                        isRemovable = false,
                    )
                ),
                onRemove = {},
                onOpenFilter = {},
                navigateToFilter = {},
                calloutState = CalloutState(),
                closeTooltip = {}
            )
        }
    }
}

/**
 * Draws the content first, then a gradient from `color` to transparent over each listed edge.
 * Without `spec`, the fade width switches instantly between `fadeWidth` and zero as `visible`
 * changes. With `spec`, the width animates between them.
 */
@Composable
private fun Modifier.fadingEdge(
    edges: Array<FadeEdge>,
    color: Color,
    fadeWidth: Dp = WarpTheme.dimensions.space2,
    visible: Boolean = true,
    spec: AnimationSpec<Dp>? = null,
): Modifier = composed {
    // A zero fade width means there is nothing to draw, so the modifier is left unchanged
    if (fadeWidth == 0.dp) return@composed this

    // Null when no spec is given, in which case drawing falls back to the non-animated width
    // computed per edge.
    val animatedWidth = spec?.let {
        animateDpAsState(
            if (visible) fadeWidth else 0.dp,
            it,
            label = "Fade width"
        ).value
    }

    this.drawWithContent {
        drawContent()

        for (edge in edges) {
            val (offsetStart, offsetEnd) = getFadeOffsets(size, edge)
            val width = if (visible) fadeWidth.toPx() else 0F
            // The animated value wins when present. Otherwise `visible` alone picks the full width
            // or 0.
            val newWidth = animatedWidth?.toPx() ?: width

            when (edge) {
                // The rectangle covers the whole layout, but only the first `newWidth /
                // size.width` of the gradient line is tinted. For example, a 400 px wide row with
                // a 32 px fade puts the transparent stop at 0.08, so the outer 8 percent is
                // covered. With a width of 0, both stops sit at 0 and nothing visible is drawn.
                FadeEdge.START, FadeEdge.END -> drawRect(
                    brush = Brush.linearGradient(
                        colorStops = arrayOf(
                            0F to color,
                            (newWidth / size.width) to Color.Transparent
                        ),
                        start = offsetStart,
                        end = offsetEnd
                    ),
                    size = size
                )
            }
        }
    }
}

/**
 * `visible` defaults to false here, unlike `fadingEdge`, so callers must pass it to see any fade.
 * This applies to `startFadingEdge` as well.
 */
@Composable
fun Modifier.endFadingEdge(
    color: Color,
    visible: Boolean = false,
    fadeWidth: Dp = WarpTheme.dimensions.space2,
    spec: AnimationSpec<Dp>? = null
) = fadingEdge(arrayOf(FadeEdge.END), color, fadeWidth, visible, spec)

@Composable
fun Modifier.startFadingEdge(
    color: Color,
    visible: Boolean = false,
    fadeWidth: Dp = WarpTheme.dimensions.space2,
    spec: AnimationSpec<Dp>? = null
) = fadingEdge(arrayOf(FadeEdge.START), color, fadeWidth, visible, spec)
