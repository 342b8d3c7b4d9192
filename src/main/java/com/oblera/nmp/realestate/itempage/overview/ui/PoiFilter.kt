/*
 * Renders a horizontally scrolling row of point-of-interest group chips, each with an icon and a
 * label. The public entry point forces the light theme and then delegates to the private chip row.
 * The caller owns all state: it supplies the groups to show and the selected subset, and it
 * receives taps and long presses through callbacks. A chip's look changes only after the caller
 * passes back an updated selection. A chip counts as selected when its group is in the selected
 * list, and that drives both its colored border and its filled icon.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.ext.shadowSmall
import com.oblera.nmp.warp.theme.WarpTheme

import theme.FinnTheme

import kotlinx.collections.immutable.ImmutableList

/**
 * Wraps the row in the theme with dark mode switched off, so the chips keep light colors even when
 * the app runs in dark mode.
 */
@Composable
fun PoiFilterLight(
    modifier: Modifier = Modifier,
    poiTypes: ImmutableList<PoiGroup>,
    selectedTypes: ImmutableList<PoiGroup>,
    onSelectedPoiType: (PoiGroup) -> Unit,
    onLongSelectedPoiType: (PoiGroup) -> Unit,
) = NMPTheme(forceDarkMode = false) {
    PoiFilter(
        modifier,
        poiTypes,
        selectedTypes,
        onSelectedPoiType,
        onLongSelectedPoiType = onLongSelectedPoiType,
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun PoiFilter(
    modifier: Modifier = Modifier,
    poiTypes: ImmutableList<PoiGroup>,
    selectedTypes: ImmutableList<PoiGroup>,
    onSelectedPoiType: (PoiGroup) -> Unit,
    onLongSelectedPoiType: (PoiGroup) -> Unit,
) {
    // The scroll position comes from rememberLazyListState, so it survives recomposition but stays
    // inside this composable rather than being hoisted to the caller.
    LazyRow(
        modifier,
        state = rememberLazyListState(),
    ) {
        items(poiTypes) { poiType ->
            val isSelected = remember(poiType.ordinal, selectedTypes) {
                selectedTypes.contains(poiType)
            }
            // Modifier order matters here. The first horizontal padding sits outside the shadow,
            // background, border and click area, which leaves non-clickable gaps between chips.
            // The padding applied after combinedClickable lies inside them and enlarges the
            // tappable, rippling surface. The border is always drawn, just transparent when
            // unselected, so selecting a chip does not change its size. The click lambdas are
            // remembered against the callback and the item's ordinal, so they are rebuilt only
            // when either of those changes.
            Row(
                modifier = Modifier
                    .padding(
                        horizontal = WarpTheme.dimensions.space05,
                    )
                    .shadowSmall(FinnTheme.shapes.roundedCornerLarge)
                    .background(WarpTheme.colors.background.default, FinnTheme.shapes.roundedCornerLarge)
                    .border(
                        WarpTheme.dimensions.borderWidth1,
                        color = if (isSelected) colorResource(poiType.color) else Color.Transparent,
                        FinnTheme.shapes.roundedCornerLarge,
                    )
                    .combinedClickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(
                            bounded = true,
                            color = colorResource(poiType.color),
                        ),
                        onLongClick = remember(onLongSelectedPoiType, poiType.ordinal) {
                            { onLongSelectedPoiType(poiType) }
                        },
                        onClick = remember(onSelectedPoiType, poiType.ordinal) {
                            { onSelectedPoiType(poiType) }
                        },
                    )
                    .run {
                        padding(start = WarpTheme.dimensions.space05, end = WarpTheme.dimensions.space1)
                            .padding(vertical = WarpTheme.dimensions.space05)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Selected chips fill the icon circle with the group's color and tint the icon
                // white. Unselected chips use the subtle background and the active border color.
                // Neither icon has a content description, because the label beside it names the
                // group.
                if (isSelected) {
                    Icon(
                        painterResource(poiType.icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(WarpTheme.dimensions.icon.default)
                            .background(colorResource(poiType.color), shape = CircleShape)
                            .run { padding(WarpTheme.dimensions.space05) },
                        tint = Color.White,
                    )
                } else {
                    Icon(
                        painterResource(poiType.icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(WarpTheme.dimensions.icon.default)
                            .background(WarpTheme.colors.background.subtle, shape = CircleShape)
                            .run { padding(WarpTheme.dimensions.space05) },
                        tint = WarpTheme.colors.border.active,
                    )
                }
                // The row aligns its children to the top, so only the label is centered vertically
                // against the icon.
                WarpText(
                    stringResource(poiType.label),
                    modifier = Modifier
                        .padding(start = WarpTheme.dimensions.space1)
                        .align(Alignment.CenterVertically),
                    color = WarpTheme.colors.text.default,
                    style = WarpTextStyle.DetailStrong,
                )
            }
        }
    }
}
