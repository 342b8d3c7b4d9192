/*
 * Draws the text block of one search-result grid cell: the title, optional extras, and a bottom
 * line showing either a shipping label with an icon or the plain location. ItemContentSection
 * takes the cell's own view state plus a RowConfig shared with its row. It measures the row's
 * longest title and longest location or shipping text at the cell's width, and uses those
 * measurements to give every cell in the row the same block heights. The cell's own state then
 * only chooses what goes inside that fixed space. BuildPreviewLazyGrid shows the required order:
 * call calculateRowConfigs on the whole list with the column count first, then look up each item's
 * RowConfig by adId while the grid composes it.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import android.annotation.SuppressLint
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import com.oblera.nmp.recommerce.search.compose.commons.CreateExtras
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.RowConfig
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.calculateRowConfigs
import com.oblera.nmp.recommerce.search.ui.cell.ExtraViewState
import com.oblera.nmp.recommerce.search.ui.cell.PrimaryLabelViewState
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState
import com.oblera.nmp.recommerce.search.ui.cell.SecondaryLabelViewState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle

/**
 * Preview sample with a long heading, no extras and labels for several shipping ids, including
 * seller_pays_shipping, the one id that tints the shipping line with the positive colour below.
 */
private val stateItemLongTitleNoExtrasAllShippingOptions = RecommerceSearchResultItemViewState(
    adId = "0",
    pulseVertical = PulseVerticalHelper.Recommerce.root,
    priceInfo = "10 kr",
    isPromoted = false,
    heading = "Google Pixel 10 Pro 256GB hardly used. A bargain one might say",
    location = "Bergen",
    flags = listOf("private", "shipping_exists", "seller_pays_shipping", "buy_now"),
    labels = listOf(
        PrimaryLabelViewState(id = "shipping_exists", text = "Ship it"),
        SecondaryLabelViewState(id = "seller_pays_shipping", text = "Free shipping"),
        SecondaryLabelViewState(id = "buy_now", text = "Buy now"),
        SecondaryLabelViewState(id = "private", text = "Privat"),
    ),
    ribbon = Ribbon("Solgt", RibbonStyle.WARNING),
    extras = emptyList(),
)

/**
 * Preview sample with a long heading, two extras and only the private label, so the cell runs the
 * one-line-title-plus-extras path with no shipping line.
 */
private val stateItemLongTitleWithExtrasNoShippingOptions = RecommerceSearchResultItemViewState(
    adId = "1",
    pulseVertical = PulseVerticalHelper.Recommerce.root,
    priceInfo = "100 000 kr",
    isPromoted = false,
    heading = "Google Pixel 2 128GB used a lot. A ripoff one might say",
    location = "Bergen",
    flags = listOf("private"),
    labels = listOf(
        SecondaryLabelViewState(id = "private", text = "Privat"),
    ),
    ribbon = Ribbon("Solgt", RibbonStyle.WARNING),
    extras = listOf(
        ExtraViewState("memory", "", listOf("128 GB")),
        ExtraViewState("brand", "", listOf("Google")),
    ),
)

/**
 * Preview sample with a short heading, extras and shipping labels, for checking a non-wrapping
 * title in a row whose config reports extras.
 */
private val stateItemShortTitleWithExtrasBuyNow = RecommerceSearchResultItemViewState(
    adId = "2",
    pulseVertical = PulseVerticalHelper.Recommerce.root,
    priceInfo = "500 kr",
    isPromoted = false,
    heading = "HMFC Shirt",
    location = "Bergen",
    flags = listOf("private", "shipping_exists", "buy_now"),
    labels = listOf(
        PrimaryLabelViewState(id = "shipping_exists", text = "Ship it"),
        SecondaryLabelViewState(id = "buy_now", text = "Buy now"),
        SecondaryLabelViewState(id = "private", text = "Privat"),
    ),
    ribbon = Ribbon("Solgt", RibbonStyle.WARNING),
    extras = listOf(
        ExtraViewState("size", "Str.", listOf("L")),
        ExtraViewState("brand", "", listOf("Hummel")),
    ),
)

/**
 * Preview sample with a short heading, no extras and a shipping_exists label; previews copy it
 * under new adIds because adId is both the grid key and the config map key.
 */
private val stateItemShortTitleWithNoExtrasShippingExists = RecommerceSearchResultItemViewState(
    adId = "3",
    pulseVertical = PulseVerticalHelper.Recommerce.root,
    priceInfo = "500 kr",
    isPromoted = false,
    heading = "HMFC Shirt",
    location = "Bergen",
    flags = listOf("private", "shipping_exists"),
    labels = listOf(
        PrimaryLabelViewState(id = "shipping_exists", text = "Ship it"),
        SecondaryLabelViewState(id = "private", text = "Privat"),
    ),
    ribbon = Ribbon("Solgt", RibbonStyle.WARNING),
    extras = emptyList(),
)

/**
 * Block heights come from the RowConfig measurements and not from this cell's own text, so cells
 * that share a RowConfig end with title blocks and bottom lines of equal height.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun ItemContentSection(
    modifier: Modifier = Modifier,
    viewState: RecommerceSearchResultItemViewState,
    rowConfig: RowConfig,
) {
    // BoxWithConstraints supplies the cell's maximum width, which both text measurements below
    // need so they wrap the same way the rendered text does.
    BoxWithConstraints(
        modifier = modifier.fillMaxWidth(),
    ) {
        // The measurer is remembered, so it is reused on each recomposition of this cell instead
        // of being rebuilt.
        val measurer = rememberTextMeasurer()
        // This is in pixels, which is the unit Constraints expects; the measured sizes are
        // converted back to dp with the density.
        val maxWidthConstraint = constraints.maxWidth

        // This flag comes only from the row config and says nothing about title length; whether
        // the title wraps is decided from the measurement below.
        val hasTwoLines = rowConfig.hasExtras
        // Density is read here so measured pixel heights can be turned into dp for the height
        // modifiers.
        val density = LocalDensity.current

        // Measure to see if we should really consider 2 lines
        val titleMeasure = measurer.measure(
            text = AnnotatedString(rowConfig.longTitle),
            style = WarpTheme.typography.caption,
            constraints = Constraints(maxWidth = maxWidthConstraint),
            maxLines = 2,
        )
        // If the longest title wraps to 2 lines, reserve its height
        val lineCount = titleMeasure.lineCount
        // Because the measurement uses maxLines = 2, lineCount is 1 or 2, and textHeight is then
        // the height of one or two caption lines of the row's longest title.
        val actualTwoLines = lineCount >= 2
        // Calculate the height of the (max) two line title
        val textHeight = with(density) { titleMeasure.size.height.toDp() }

        // If the row's longest title wraps, the title block is fixed to that two-line height in
        // every cell. A cell with extras shows its title on one line and fills the rest with
        // extras, so its block stays the same height as a neighbour showing a two-line title. If
        // the title does not wrap but the row has extras, the block is fixed to two single-line
        // heights; otherwise it takes its natural height.
        val (titleHeightLineCount, heightToBeUsed) = if (actualTwoLines) {
            // With extras the title is limited to one line
            if (viewState.extras.isNotEmpty()) {
                // The title is capped at one line, but the block keeps the full two-line height;
                // with SpaceBetween, the extras are pushed to the block's bottom edge.
                1 to textHeight
            } else {
                // Setting minLines and maxLines both to 2 makes a short heading reserve two lines
                // too, so this cell matches a wrapping neighbour.
                2 to textHeight
            }
        } else if (hasTwoLines) {
            // A single title line plus room for the row's extras line
            1 to textHeight * 2
        } else {
            // Otherwise a single line without a fixed height
            1 to null
        }

        // Measure the longest location/shipping text with the style it is shown in
        val useBoldTextForShippingLabelDeterminingHeight = rowConfig.hasShippingLabel
        // When any cell in the row has a shipping label, the bold style is measured, because that
        // label is drawn in DetailStrong.
        val textStyleForShippingLabelHeight = if (useBoldTextForShippingLabelDeterminingHeight) {
            WarpTheme.typography.detailStrong
        } else {
            WarpTheme.typography.detail
        }
        // With maxLines = 1, the measured height is exactly one line in the chosen style. An empty
        // string, as in the fallback config, still measures as one line.
        val locationAndShippingMeasure = measurer.measure(
            text = AnnotatedString(rowConfig.longestLocationShippingText),
            style = textStyleForShippingLabelHeight,
            constraints = Constraints(maxWidth = maxWidthConstraint),
            maxLines = 1,
        )

        // The height is at least the small icon size, so the shipping row with its icon is never
        // clipped. It is used for the shipping row, the plain location and the empty spacer alike,
        // so bottom lines line up across cells.
        val shippingLabelHeight = maxOf(
            with(density) { locationAndShippingMeasure.size.height.toDp() },
            WarpTheme.dimensions.icon.small,
        )

        // Priority order: the shipping label text, then the location, then an empty string, which
        // falls through to the spacer branch.
        val locationText = viewState.getLocationShippingLabel()?.text ?: viewState.location ?: ""
        // The shipping layout is chosen only when a shipping label exists, even if a location is
        // also set.
        val useLocationAsShipping = viewState.getLocationShippingLabel() != null
        // Only the id is needed from here on, to pick the tint.
        val shippingId = viewState.getLocationShippingLabel()?.id

        // Top to bottom, the outer column stacks the title block, a fixed gap, then the shipping
        // or location line.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A fixed height is applied only when the row needs aligned title blocks; otherwise
            // the block wraps its content.
            Column(
                modifier = if (heightToBeUsed != null) {
                    Modifier
                        .fillMaxWidth()
                        .height(heightToBeUsed)
                } else {
                    Modifier.fillMaxWidth()
                },
                verticalArrangement = if (heightToBeUsed != null) Arrangement.SpaceBetween else Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A null heading becomes an empty string, but minLines still reserves the chosen
                // number of lines.
                WarpText(
                    text = viewState.heading ?: "",
                    style = WarpTextStyle.Caption,
                    maxLines = titleHeightLineCount,
                    minLines = titleHeightLineCount,
                )
                // Extras take the space left under a single-line title in a fixed-height block.
                if (viewState.extras.isNotEmpty()) {
                    CreateExtras(state = viewState)
                } else {
                    // The row has extras but this cell has none, and the title is one line, so a
                    // weighted spacer fills the second line. The weight is valid here because this
                    // branch always has a non-null fixed height.
                    if (hasTwoLines && !actualTwoLines) {
                        Spacer(
                            modifier = Modifier.weight(1f),
                        )
                    }
                }
            }
            // A fixed gap sits between the title block and the bottom line in every cell.
            Spacer(
                modifier = Modifier.height(WarpTheme.dimensions.space1),
            )

            // An empty text would give a collapsed row; the else branch keeps the same height
            // instead.
            if (locationText.isNotEmpty()) {
                // Shipping label with icon, or plain location
                if (useLocationAsShipping) {
                    // Only the seller_pays_shipping id gets the positive colour; every other
                    // shipping id uses the subtle colour.
                    val isBlue = shippingId == "seller_pays_shipping"
                    val shippingColor = if (isBlue) {
                        WarpTheme.colors.text.positive
                    } else {
                        WarpTheme.colors.text.subtle
                    }
                    // The row is pinned to the shared label height, and the icon and text are
                    // centred vertically within it.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(shippingLabelHeight),
                        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The icon size follows the measured text height, so it grows with font
                        // scale. For example, at fontScale 2 it tracks the taller measured line,
                        // never dropping below the small icon size.
                        WarpIcon(
                            modifier = Modifier.wrapContentSize(),
                            icon = WarpIconResources.shipping,
                            size = shippingLabelHeight,
                            tint = shippingColor,
                        )
                        // DetailStrong matches the detailStrong style measured when
                        // hasShippingLabel is true, so the measured height fits this text.
                        WarpText(
                            text = locationText,
                            color = shippingColor,
                            maxLines = 1,
                            style = WarpTextStyle.DetailStrong,
                        )
                    }
                } else {
                    // The plain location uses the regular Detail style, but its height still comes
                    // from the shared measurement, so it lines up with bold shipping labels in the
                    // same row.
                    WarpText(
                        text = locationText,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(shippingLabelHeight),
                        color = WarpTheme.colors.text.subtle,
                        style = WarpTextStyle.Detail,
                        maxLines = 1,
                    )
                }
            } else {
                // No location: keep the label height
                Spacer(Modifier.height(shippingLabelHeight))
            }
        }
    }
}

/**
 * Each preview renders six times: font scales 1, 1.5 and 2, in light and dark mode, at 800 dp
 * width. The widest scale shows whether the measured heights still align cells.
 */
@Preview(backgroundColor = 0xFFFFFFFF, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 1.0f, name = "Font size 1, bright mode")
@Preview(backgroundColor = 0xFFFFFFFF, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 1.5f, name = "Font size 1.5, bright mode")
@Preview(backgroundColor = 0xFFFFFFFF, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 2f, name = "Font size 2, bright mode")
@Preview(backgroundColor = 0x0, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_YES, fontScale = 1.0f, name = "Font size 1, dark mode")
@Preview(backgroundColor = 0x0, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_YES, fontScale = 1.5f, name = "Font size 1.5, dark mode")
@Preview(backgroundColor = 0x0, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_YES, fontScale = 2f, name = "Font size 2, dark mode")
@Composable
fun PreviewItemContentSectionAllDifferent() {
    // All four distinct samples in one row, with adIds 0 to 3, so every title and extras
    // combination sits side by side.
    val list = listOf(
        stateItemLongTitleNoExtrasAllShippingOptions,
        stateItemShortTitleWithExtrasBuyNow,
        stateItemLongTitleWithExtrasNoShippingOptions,
        stateItemShortTitleWithNoExtrasShippingExists,
    )
    FavoritePreviewWithKoin {
        NMPTheme {
            BuildPreviewLazyGrid(
                list = list,
            )
        }
    }
}

@Preview(backgroundColor = 0xFFFFFFFF, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 1.0f, name = "Font size 1, bright mode")
@Preview(backgroundColor = 0xFFFFFFFF, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 1.5f, name = "Font size 1.5, bright mode")
@Preview(backgroundColor = 0xFFFFFFFF, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 2f, name = "Font size 2, bright mode")
@Preview(backgroundColor = 0x0, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_YES, fontScale = 1.0f, name = "Font size 1, dark mode")
@Preview(backgroundColor = 0x0, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_YES, fontScale = 1.5f, name = "Font size 1.5, dark mode")
@Preview(backgroundColor = 0x0, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_YES, fontScale = 2f, name = "Font size 2, dark mode")
@Composable
fun PreviewItemContentSectionOneLongTitleNoExtras() {
    // The copies get new adIds because lazy grid keys must be unique, and the config map is looked
    // up by adId.
    val list = listOf(
        stateItemLongTitleNoExtrasAllShippingOptions,
        stateItemShortTitleWithNoExtrasShippingExists,
        stateItemShortTitleWithNoExtrasShippingExists.copy(adId = "4"),
        stateItemShortTitleWithNoExtrasShippingExists.copy(adId = "5"),
    )
    FavoritePreviewWithKoin {
        NMPTheme {
            BuildPreviewLazyGrid(
                list = list,
            )
        }
    }
}

@Preview(backgroundColor = 0xFFFFFFFF, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 1.0f, name = "Font size 1, bright mode")
@Preview(backgroundColor = 0xFFFFFFFF, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 1.5f, name = "Font size 1.5, bright mode")
@Preview(backgroundColor = 0xFFFFFFFF, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 2f, name = "Font size 2, bright mode")
@Preview(backgroundColor = 0x0, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_YES, fontScale = 1.0f, name = "Font size 1, dark mode")
@Preview(backgroundColor = 0x0, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_YES, fontScale = 1.5f, name = "Font size 1.5, dark mode")
@Preview(backgroundColor = 0x0, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_YES, fontScale = 2f, name = "Font size 2, dark mode")
@Composable
fun PreviewItemContentSectionOneLongTitleWithExtras() {
    // One wrapping title with extras next to short titles, some with extras and some without, to
    // check the weighted spacer and one-line-title paths.
    val list = listOf(
        stateItemLongTitleWithExtrasNoShippingOptions,
        stateItemShortTitleWithNoExtrasShippingExists,
        stateItemShortTitleWithNoExtrasShippingExists.copy(adId = "4"),
        stateItemShortTitleWithExtrasBuyNow,
    )
    FavoritePreviewWithKoin {
        NMPTheme {
            BuildPreviewLazyGrid(
                list = list,
            )
        }
    }
}

@Preview(backgroundColor = 0xFFFFFFFF, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 1.0f, name = "Font size 1, bright mode")
@Preview(backgroundColor = 0xFFFFFFFF, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 1.5f, name = "Font size 1.5, bright mode")
@Preview(backgroundColor = 0xFFFFFFFF, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 2f, name = "Font size 2, bright mode")
@Preview(backgroundColor = 0x0, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_YES, fontScale = 1.0f, name = "Font size 1, dark mode")
@Preview(backgroundColor = 0x0, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_YES, fontScale = 1.5f, name = "Font size 1.5, dark mode")
@Preview(backgroundColor = 0x0, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_YES, fontScale = 2f, name = "Font size 2, dark mode")
@Composable
fun PreviewItemContentSectionAllTheSameNoExtras() {
    // Identical short cells with no extras, where no fixed title height should apply.
    val list = listOf(
        stateItemShortTitleWithNoExtrasShippingExists,
        stateItemShortTitleWithNoExtrasShippingExists.copy(adId = "4"),
        stateItemShortTitleWithNoExtrasShippingExists.copy(adId = "5"),
        stateItemShortTitleWithNoExtrasShippingExists.copy(adId = "6"),
    )
    FavoritePreviewWithKoin {
        NMPTheme {
            BuildPreviewLazyGrid(
                list = list,
            )
        }
    }
}

@Preview(backgroundColor = 0xFFFFFFFF, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 1.0f, name = "Font size 1, bright mode")
@Preview(backgroundColor = 0xFFFFFFFF, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 1.5f, name = "Font size 1.5, bright mode")
@Preview(backgroundColor = 0xFFFFFFFF, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 2f, name = "Font size 2, bright mode")
@Preview(backgroundColor = 0x0, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_YES, fontScale = 1.0f, name = "Font size 1, dark mode")
@Preview(backgroundColor = 0x0, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_YES, fontScale = 1.5f, name = "Font size 1.5, dark mode")
@Preview(backgroundColor = 0x0, widthDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_YES, fontScale = 2f, name = "Font size 2, dark mode")
@Composable
fun PreviewItemContentSectionAllTheSameWithExtras() {
    // The sample's own adId is 1, so copying it as 2, 3 and 4 keeps all grid keys distinct.
    val list = listOf(
        stateItemLongTitleWithExtrasNoShippingOptions,
        stateItemLongTitleWithExtrasNoShippingOptions.copy(adId = "2"),
        stateItemLongTitleWithExtrasNoShippingOptions.copy(adId = "3"),
        stateItemLongTitleWithExtrasNoShippingOptions.copy(adId = "4"),
    )
    FavoritePreviewWithKoin {
        NMPTheme {
            BuildPreviewLazyGrid(
                list = list,
            )
        }
    }
}

@Composable
private fun BuildPreviewLazyGrid(
    list: List<RecommerceSearchResultItemViewState>,
) {
    // Recomputed only when the list instance changes; the 4 must match the GridCells.Fixed(4)
    // column count below, or configs would not line up with the rows actually drawn.
    val configMap = remember(list) { calculateRowConfigs(list, 4) }

    // The grid spaces items by space2 in both directions, inside a horizontal padding of the same
    // size.
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = Modifier.fillMaxWidth().padding(
            start = WarpTheme.dimensions.space2,
            end = WarpTheme.dimensions.space2,
        ),
        state = rememberLazyGridState(),
        contentPadding = PaddingValues(),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        // Keys are adIds and each item spans one column, so four items fill exactly one row.
        items(
            count = list.size,
            key = { index ->
                list[index].adId
            },
            span = {
                GridItemSpan(1)
            },
        ) {
            // Each item reads its state by index from the same list the configs were computed
            // from.
            val state = list[it]

            // Fallback when an adId has no config. Empty strings measure as single lines and both
            // flags are false, so the title block gets no fixed height and the cell lays out
            // naturally.
            val config = configMap[state.adId] ?: RowConfig(
                longTitle = "",
                hasExtras = false,
                longestLocationShippingText = "",
                hasShippingLabel = false,
            )

            // Each cell gets its own view state plus the config it shares with its row.
            ItemContentSection(
                viewState = state,
                rowConfig = config,
            )
        }
    }
}
