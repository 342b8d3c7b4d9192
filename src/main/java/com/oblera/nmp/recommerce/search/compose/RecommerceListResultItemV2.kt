/*
 * Renders one search result as a card with an image column on the left and a text column on the
 * right, and supplies sample items with a multi-variant preview. RecommerceListResultItemV2 builds
 * the card and hands two slots to ImageWithContentRow, which measures the text column first and
 * then stretches the image column to the resulting row height. The image slot resolves image URLs
 * and overlays either a ribbon badge or the item's labels. The text slot stacks TopSection and
 * BottomSection, with a favorite button pinned to its top-end corner. The preview renders every
 * sample item in light and dark mode at three font scales.
 */
package com.oblera.nmp.recommerce.search.compose

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import com.oblera.nmp.recommerce.search.compose.commons.CreateExtras
import com.oblera.nmp.recommerce.search.compose.commons.CreateLabels
import com.oblera.nmp.recommerce.search.compose.commons.LocationAndTime
import com.oblera.nmp.recommerce.search.compose.commons.RecommerceTransactionalInformation
import com.oblera.nmp.recommerce.search.ui.cell.ExtraViewState
import com.oblera.nmp.recommerce.search.ui.cell.PrimaryLabelViewState
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState
import com.oblera.nmp.recommerce.search.ui.cell.SecondaryLabelViewState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeAlignment
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.shared.composables.ImageCarousel

import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ui.ComposeSingleClickListenerWithValue
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler

/**
 * Serves as the image column width, the row's minimum height, the content column's minimum height
 * and the width used to resolve image URLs, so an image column is at least square.
 */
private val LIST_ITEM_IMAGE_WIDTH = 124.dp

/**
 * Sample with one primary and two secondary labels plus one extra, so the preview shows both
 * secondary labels and a one-line heading.
 */
private val freeShippingAndBuyNowItem =
    RecommerceSearchResultItemViewState(
        "1",
        PulseVerticalHelper.Recommerce.root,
        "200 kr",
        false,
        "Test heading 1",
        "Test location 1",
        null,
        null,
        Timestamp.TimestampString("01.12.2024"),
        listOf("private"),
        null,
        null,
        listOf(
            PrimaryLabelViewState("fiks_ferdig", "Ship it"),
            SecondaryLabelViewState("seller_pays_shipping", "Free shipping"),
            SecondaryLabelViewState("buy_now", "Buy now")
        ),
        null,
        listOf(
            ExtraViewState("test", "XL", listOf("XL"))
        )
    )

/**
 * Same shape as the previous sample but with only the free-shipping secondary label.
 */
private val freeShippingItem =
    RecommerceSearchResultItemViewState(
        "1",
        PulseVerticalHelper.Recommerce.root,
        "200 kr",
        false,
        "Test heading 2",
        "Test location 2",
        null,
        null,
        Timestamp.TimestampString("01.12.2024"),
        listOf("private"),
        null,
        null,
        listOf(
            PrimaryLabelViewState("fiks_ferdig", "Ship it"),
            SecondaryLabelViewState("seller_pays_shipping", "Free shipping")
        ),
        null,
        listOf(
            ExtraViewState("test", "XL", listOf("XL"))
        )
    )

/**
 * Leaves out the trailing extras argument, so the heading is allowed two lines in TopSection.
 */
private val buyNowItem =
    RecommerceSearchResultItemViewState(
        "1",
        PulseVerticalHelper.Recommerce.root,
        "200 kr",
        false,
        "Test heading 3",
        "Test location 3",
        null,
        null,
        Timestamp.TimestampString("01.12.2024"),
        listOf("private"),
        null,
        null,
        listOf(
            PrimaryLabelViewState("fiks_ferdig", "Ship it"),
            SecondaryLabelViewState("buy_now", "Buy now")
        ),
        null
    )

/**
 * Passes null where the other samples pass label lists, giving the preview an item with no labels.
 */
private val nonTransactionalItem = RecommerceSearchResultItemViewState(
    "1",
    PulseVerticalHelper.Recommerce.root,
    "200 kr",
    false,
    "Test heading 3",
    "Test location 3",
    null,
    null,
    Timestamp.TimestampString("01.12.2024"),
    listOf("private"),
    null,
    null,
    null,
    null
)

/**
 * Carries three image URLs in the slot the other samples leave null, so the carousel is previewed
 * with more than one image.
 */
private val multiImageItem =
    RecommerceSearchResultItemViewState(
        "5",
        PulseVerticalHelper.Recommerce.root,
        "350 kr",
        false,
        "Multi image item",
        "Oslo",
        null,
        listOf(
            "https://images.marketplace.example/dynamic/default/img1.jpg",
            "https://images.marketplace.example/dynamic/default/img2.jpg",
            "https://images.marketplace.example/dynamic/default/img3.jpg"
        ),
        Timestamp.TimestampString("01.12.2024"),
        listOf("private"),
        null,
        null,
        listOf(PrimaryLabelViewState("fiks_ferdig", "Ship it")),
        null
    )

/**
 * Order here is the top-to-bottom order in the preview column.
 */
internal val items =
    listOf(
        freeShippingAndBuyNowItem,
        freeShippingItem,
        buyNowItem,
        nonTransactionalItem,
        multiImageItem
    )

/**
 * Two-column layout: the image column on the left and the content column on the right.
 *
 * Both columns are constrained to the same height. Content is measured first so its height is
 * known before the image column is measured.
 */
@Composable
private fun ImageWithContentRow(
    firstContent: @Composable () -> Unit,
    secondContent: @Composable () -> Unit,
    maxImageWidth: Dp = LIST_ITEM_IMAGE_WIDTH,
    minHeight: Dp = LIST_ITEM_IMAGE_WIDTH,
) {
    // The two Boxes are emitted in a fixed order, which the measure policy relies on: index 0 is
    // the image slot and index 1 is the content slot.
    Layout(
        content = {
            Box { firstContent() }
            Box { secondContent() }
        },
        modifier = Modifier.fillMaxWidth(),
        measurePolicy =
            remember(maxImageWidth, minHeight) {
                // Remembered on the two size parameters so recomposition reuses the same policy
                // instance unless one of them changes.
                MeasurePolicy { measurables, constraints ->
                    val imageMeasurable = measurables[0]
                    // Content is measured with minHeight 0 but keeps the incoming maxHeight, so
                    // its natural height decides the row height above the floor. Example at
                    // density 2.75: maxWidth 1000px, image column 341px, content gets up to 659px;
                    // if content measures 300px tall the row becomes 341px, and if it measures
                    // 500px the row becomes 500px.
                    val contentMeasurable = measurables[1]

                    // Image always occupies its fixed width; constrained by available space.
                    val imageColWidth = minOf(constraints.maxWidth, maxImageWidth.roundToPx())

                    // Measure content FIRST so its natural height is known before we measure
                    // the image column.
                    val remainingWidth = constraints.maxWidth - imageColWidth
                    val contentPlaceable =
                        contentMeasurable.measure(
                            constraints.copy(
                                minWidth = 0,
                                maxWidth = remainingWidth,
                                minHeight = 0
                            )
                        )

                    // Takes whichever is taller, the minimum height or the content, so the image
                    // is never shorter than minHeight and never shorter than the text beside it.
                    val rowHeight = maxOf(minHeight.roundToPx(), contentPlaceable.height)

                    // Now measure image tightly: width = imageColWidth, height = rowHeight.
                    val imagePlaceable =
                        imageMeasurable.measure(
                            Constraints.fixed(imageColWidth, rowHeight)
                        )

                    // Reported width is image plus measured content width; content may be narrower
                    // than remainingWidth because its minWidth is 0.
                    layout(
                        width = imagePlaceable.width + contentPlaceable.width,
                        height = rowHeight
                    ) {
                        // Both children are top-aligned; content starts right after the image's
                        // measured width, not after imageColWidth, though the two are equal under
                        // fixed constraints.
                        imagePlaceable.place(0, 0)
                        // If the content is shorter than rowHeight it sits at the top and leaves
                        // empty space below.
                        contentPlaceable.place(imagePlaceable.width, 0)
                    }
                }
            }
    )
}

/**
 * @param fixedSpacer if true, a fixed spacer separates the top and bottom sections. If false, the
 *   spacer takes up the remaining height of the content
 */
@Composable
fun RecommerceListResultItemV2(
    modifier: Modifier = Modifier,
    resultEntry: RecommerceSearchResultItemViewState,
    onItemClick: ((String) -> Unit)? = null,
    fixedSpacer: Boolean = false,
    roomyPadding: Boolean = true,
    onImageClick: () -> Unit = {}
) {
    // The listener is rebuilt only when the onItemClick instance changes; with a null callback it
    // stays null and the card gets no click handling.
    val singleClickListener =
        remember(onItemClick) { onItemClick?.let { ComposeSingleClickListenerWithValue(it) } }

    // roomyPadding picks between two spacing pairs from the theme; the smaller pair is space025
    // horizontally and space05 vertically.
    val padding = if (roomyPadding) {
        Modifier.padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1)
    } else {
        Modifier.padding(horizontal = WarpTheme.dimensions.space025, vertical = WarpTheme.dimensions.space05)
    }
    NMPTheme {
        // padding comes after clickable and clip in the modifier chain, so the padded margin
        // around the visible card surface still belongs to the clickable area.
        Card(
            modifier = modifier
                .thenIfNonNull(singleClickListener) {
                    // Reports the ad id of this entry, read when the click happens.
                    Modifier.clickable { singleClickListener?.onClick(resultEntry.adId) }
                }
                .fillMaxWidth()
                .clip(WarpTheme.shapes.roundedMedium)
                .then(padding),
            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
            colors =
            CardDefaults.cardColors(
                containerColor = WarpTheme.colors.surface.elevated200,
                contentColor = WarpTheme.colors.text.default
            ),
            elevation =
            CardDefaults.cardElevation(
                defaultElevation = WarpTheme.dimensions.shadowSmall
            )
        ) {
            // The image slot is measured at a fixed size equal to the column width and row height,
            // so fillMaxSize on the carousel fills exactly that cell.
            ImageWithContentRow(
                firstContent = {
                    Box {
                        // In inspection mode (IDE design-time preview) the raw URLs are used as-is.
                        val isInspectionMode = LocalInspectionMode.current
                        // Converts the fixed column width to pixels for the current density; the
                        // fractional part is dropped by toInt.
                        val widthPx = with(LocalDensity.current) {
                            LIST_ITEM_IMAGE_WIDTH.toPx()
                        }.toInt()
                        // Compute resolved URLs once per change of their inputs.
                        // In inspection mode skip URL resolution.
                        val urls = remember(
                            resultEntry.imageUrls,
                            resultEntry.mainImageViewState,
                            widthPx,
                            isInspectionMode
                        ) {
                            // imageUrls wins when present; otherwise the main image URL is used
                            // alone, and if both are null the carousel gets an empty list.
                            val rawUrls = resultEntry.imageUrls
                                ?: listOfNotNull(resultEntry.mainImageViewState?.url)
                            // Outside inspection mode each URL is passed through UrlResolver with
                            // widthPx as the width and 0 as the second argument.
                            if (isInspectionMode) rawUrls
                            else rawUrls.map { UrlResolver(it, UrlResolver.AddUrlDim.WIDTH).resolveUrl(widthPx, 0) }
                        }
                        // Only the left corners are rounded so the image's outer edge follows the
                        // card shape while the edge next to the text stays square.
                        ImageCarousel(
                            imageUrls = urls,
                            modifier = Modifier.fillMaxSize(),
                            shape = RoundedCornerShape(
                                topStart = WarpTheme.dimensions.borderRadius3,
                                bottomStart = WarpTheme.dimensions.borderRadius3
                            ),
                            onClick = onImageClick
                        )

                        // Create labels in the top-left of the image
                        if (resultEntry.ribbon != null) {
                            // A ribbon replaces the labels entirely; an item never shows both a
                            // ribbon badge and its labels over the image.
                            WarpBadge(
                                alignment = WarpBadgeAlignment.TopStart,
                                text = resultEntry.ribbon.ribbonText,
                                style = WarpBadgeStyle.Sponsored
                            )
                        } else {
                            CreateLabels(resultEntry = resultEntry)
                        }
                    }
                },
                secondContent = {
                    RecommerceSearchResultContent(
                        modifier =
                        Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .heightIn(min = LIST_ITEM_IMAGE_WIDTH),
                        resultEntry,
                        fixedSpacer
                    )
                }
            )
        }
    }
}

/**
 * Content column: favorite button overlaid top-end, then a column of top section, spacer and
 * bottom section.
 */
@Composable
private fun RecommerceSearchResultContent(
    modifier: Modifier,
    state: RecommerceSearchResultItemViewState,
    fixedSpacer: Boolean
) {
    // The handler is read here and provided again around FavoriteButton, so the button gets the
    // same handler this item sees.
    val favoriteSnackbarHandler = LocalFavoriteSnackbarHandler.current
    Box(Modifier.fillMaxWidth()) {
        // FavoriteButton is composed only when adIdLong() returns non-null; otherwise no favorite
        // control appears.
        state.adIdLong()?.let {
            Box(modifier = Modifier.align(Alignment.TopEnd)) {
                CompositionLocalProvider(LocalFavoriteSnackbarHandler provides favoriteSnackbarHandler) {
                    FavoriteButton(
                        id = it,
                        type = FavoriteItemType.AD,
                        trackingData = FavoritesTrackingParams(
                            vertical = state.pulseVertical,
                            category = state.category,
                            price = state.priceInfo
                        ),
                    )
                }
            }
        }

        // Column is drawn after the favorite button in the Box, so it stacks on top of it where
        // they overlap.
        Column(
            modifier =
            modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .heightIn(min = LIST_ITEM_IMAGE_WIDTH)
                .padding(WarpTheme.dimensions.space1),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopSection(state)

            // With fixedSpacer the gap is constant; otherwise the weighted spacer absorbs any
            // height left over in the column and pushes BottomSection toward the bottom of the
            // cell.
            if (fixedSpacer) {
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
            } else {
                Spacer(modifier = Modifier.weight(1f))
            }

            BottomSection(state)
        }
    }
}

@Composable
private fun BottomSection(state: RecommerceSearchResultItemViewState) {
    // LocationAndTime is shown in both branches below, after either the author or the
    // transactional information.
    Column {
        // Show author text when available, otherwise the transactional information
        if (state.author != null) {
            // Author is limited to one line in the subtle text color.
            WarpText(
                text = state.author,
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Detail,
                maxLines = 1
            )
        } else {
            RecommerceTransactionalInformation(
                modifier = Modifier.focusable(),
                resultEntry = state,
                // The ribbon is drawn over the image, so this part is told there are none.
                hasStatusRibbons = false
            )
        }
        // Always composed, regardless of whether author or transactional information was shown
        // above it.
        LocationAndTime(
            modifier = Modifier.fillMaxWidth(),
            resultEntry = state
        )
    }
}

/**
 * Price, heading, extras and a heading spacer, stacked in that order.
 */
@Composable
private fun TopSection(
    state: RecommerceSearchResultItemViewState
) {
    Column {
        // An empty price string shows no price row and no bottom padding for it.
        if (state.priceInfo.isNotEmpty()) {
            WarpText(
                text = state.priceInfo,
                style = WarpTextStyle.Title4,
                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05)
            )
        }

        // Flattens the values of every extra; hasExtras is false both when there are no extras and
        // when all of them have empty value lists.
        val extras = state.extras.flatMap { it.values }
        val hasExtras = extras.isNotEmpty()

        // Create the heading text
        state.heading?.let { headingText ->
            val headingModifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = WarpTheme.dimensions.space05)
                    .focusable()
                    .semantics {
                        // Marks the heading for accessibility services so it can be reached by
                        // heading navigation.
                        heading()
                    }

            WarpText(
                text = headingText,
                style = WarpTextStyle.Caption,
                modifier = headingModifier,
                // If there are extras, only show one line of heading
                maxLines = if (hasExtras) 1 else 2
            )
        }

        // ************ Extras ************
        CreateExtras(
            modifier =
            Modifier.padding(top = WarpTheme.dimensions.space05),
            state = state
        )

        // Receives hasExtras, the same flag that chose the heading's line count.
        MeasuredHeadingSpacer(state, hasExtras)
    }
}

/**
 * Six preview variants: light and dark mode, each at font scales 1, 1.5 and 2, with backgrounds
 * matching the mode.
 */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true, backgroundColor = 0xFFFFFFFF, fontScale = 1f, name = "Font size 1, bright mode")
@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true, backgroundColor = 0xFFFFFFFF, fontScale = 1.5f, name = "Font size 1.5, bright mode")
@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true, backgroundColor = 0xFFFFFFFF, fontScale = 2f, name = "Font size 2, bright mode")
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true, backgroundColor = 0xFF000000, fontScale = 1f, name = "Font size 1, dark mode")
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true, backgroundColor = 0xFF000000, fontScale = 1.5f, name = "Font size 1.5, dark mode")
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true, backgroundColor = 0xFF000000, fontScale = 2f, name = "Font size 2, dark mode")
@Composable
fun RecommerceListResultItemPreviewV2() {
    // In previews LocalInspectionMode is true, so image URLs are passed to the carousel without
    // resolution.
    NMPTheme {
        Column {
            // Each item uses default arguments: no click callback, the weighted spacer and roomy
            // padding.
            items.forEach { item ->
                RecommerceListResultItemV2(resultEntry = item)
            }
        }
    }
}
