/*
 * Builds the Compose grid cards for recommerce search results and for related ads. A private card
 * wrapper draws the image section on top and hosts caller-supplied content below it. The image
 * section shows a carousel, then either a ribbon badge or transactional labels, plus a favorite
 * button. The two RecommerceGridResultItem overloads fill that content differently: one stacks
 * price, heading, extras, location and time, and an optional bottom section; the other shows the
 * price and hands the rest to ItemContentSection with a RowConfig. MutableState flags passed in by
 * the caller are read here and handed to LocationAndTime and RecommerceTransactionalInformation,
 * so the owner of those flags decides when those parts expand to two lines.
 */
package com.oblera.nmp.recommerce.search.compose

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.search.compose.commons.CreateExtras
import com.oblera.nmp.recommerce.search.compose.commons.CreateLabels
import com.oblera.nmp.recommerce.search.compose.commons.conditionalBorder
import com.oblera.nmp.recommerce.search.compose.commons.rememberCardInteractionStyle
import com.oblera.nmp.recommerce.search.compose.commons.rememberInteractionState
import com.oblera.nmp.recommerce.search.compose.commons.LocationAndTime
import com.oblera.nmp.recommerce.search.compose.commons.RecommerceTransactionalInformation
import com.oblera.nmp.recommerce.search.compose.commons.scaledDp
import com.oblera.nmp.recommerce.search.compose.commons.shouldShowBottomSection
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.ItemContentSection
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.RowConfig
import com.oblera.nmp.recommerce.search.ui.cell.ExtraViewState
import com.oblera.nmp.recommerce.search.ui.cell.ImageViewState
import com.oblera.nmp.recommerce.search.ui.cell.PrimaryLabelViewState
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState
import com.oblera.nmp.recommerce.search.ui.cell.SecondaryLabelViewState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeAlignment
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.shared.composables.ImageCarousel
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ui.ComposeSingleClickListenerWithValue
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle

/**
 * Counts how many lines the heading takes at the box's laid-out width. When there are no extras
 * and the heading fits on one line, it adds a scaled 18dp spacer. The width only arrives through
 * onGloballyPositioned, so the first composition sees widthPx 0, skips measuring and adds no
 * spacer. Layout then writes the width, which recomposes this and runs the measurement. Example:
 * hasExtras false and the heading wraps to 2 lines gives no spacer; hasExtras false and 1 line
 * gives the spacer; hasExtras true never gives one.
 */
@Composable
fun MeasuredHeadingSpacer(
    resultEntry: RecommerceSearchResultItemViewState,
    hasExtras: Boolean,
    modifier: Modifier = Modifier
) {
    // Keyed on adId, so a slot that switches to another ad starts again from width 0 rather than
    // reusing the old width.
    val widthPx = remember(resultEntry.adId) { mutableIntStateOf(0) }
    val measurer = rememberTextMeasurer()
    // Not keyed, so the previous count stays until a new measurement overwrites it.
    val lines = remember { mutableIntStateOf(0) }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .onGloballyPositioned { coordinates ->
                widthPx.intValue = coordinates.size.width
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Measures only once a real width has been reported by layout.
        if (widthPx.intValue > 0) {
            // A null heading is measured as an empty string, which lays out as one line. Because
            // maxLines is 1 when hasExtras is true, lineCount can only exceed 1 in the no-extras
            // case.
            lines.intValue = measurer.measure(
                text = AnnotatedString(resultEntry.heading.orEmpty()),
                style = WarpTheme.typography.caption,
                maxLines = if (hasExtras) 1 else 2,
                constraints = androidx.compose.ui.unit.Constraints(maxWidth = widthPx.intValue)
            ).lineCount
        }
    }
    // Example: with no extras and a one-line count, the spacer fills the room a second heading
    // line would otherwise take.
    if (!hasExtras && lines.intValue == 1) {
        Spacer(modifier = Modifier.height(18.dp.scaledDp()))
    }
}

/**
 * Shared shell for the grid variants: a clickable elevated Card with the image section on top and
 * the content slot in a padded column below. The hasExtras flag is only forwarded to ImageSection,
 * where it decides whether labels may appear on the image.
 */
@Composable
private fun RecommerceGridResultCard(
    modifier: Modifier,
    resultEntry: RecommerceSearchResultItemViewState,
    onClick: ((String) -> Unit)?,
    hasExtras: Boolean,
    onImageClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // Scopes the remembered listener and all state inside to this ad's id, so nothing carries over
    // when a slot starts showing a different ad.
    key(resultEntry.adId) {
        // Rebuilt only when the onClick instance changes. It is null when onClick is null, and
        // then no clickable modifier is attached at all.
        val singleClickListener: ComposeSingleClickListenerWithValue<String>? = remember(onClick) {
            onClick?.let { ComposeSingleClickListenerWithValue(it) }
        }
        // Read at card level and passed down explicitly; ImageSection provides it again around the
        // favorite button.
        val handler = LocalFavoriteSnackbarHandler.current

        NMPTheme {
            // The clickable comes before clip and padding in the chain, so the outer padding band
            // belongs to the click target but sits outside the clipped card surface.
            Card(
                modifier = modifier
                    .thenIfNonNull(singleClickListener) { listener ->
                        Modifier.clickable(
                            onClick = remember(listener, resultEntry) {
                                {
                                    // Reports the ad id, not the whole view state, to the caller.
                                    listener?.onClick(resultEntry.adId)
                                }
                            }
                        )
                    }
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clip(WarpTheme.shapes.roundedMedium)
                    .padding(
                        start = WarpTheme.dimensions.space025,
                        end = WarpTheme.dimensions.space025,
                        bottom = WarpTheme.dimensions.space05
                    ),
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                colors =
                    CardDefaults.cardColors(
                        containerColor = WarpTheme.colors.surface.elevated200,
                        contentColor = WarpTheme.colors.text.default
                    ),
                elevation =
                    CardDefaults.cardElevation(
                        defaultElevation = WarpTheme.dimensions.shadowSmall
                    ),
            ) {
                // The image section always comes first; caller content sits below it with space1
                // padding.
                Column (modifier = Modifier.wrapContentHeight()){
                    ImageSection(
                        resultEntry = resultEntry,
                        handler = handler,
                        hasExtras = hasExtras,
                        onClick = onImageClick
                    )

                    Column(modifier = Modifier
                        .fillMaxWidth()
                        .padding(WarpDimensions.space1)) {
                        content()
                    }
                }
            }
        }
    }
}

/**
 * Compact related-ad card. It builds a minimal view state only so it can reuse ImageSection, then
 * draws the price and a single-line heading from the raw parameters. Unlike the grid shell, it
 * tracks hover, press and focus to change its background and border.
 */
@Composable
fun RelatedAdsResultItem(
    modifier: Modifier = Modifier,
    adId: String,
    imageUrl: String,
    price: String,
    heading: String,
    onClick: () -> Unit,
) {
    // Rebuilt when adId, imageUrl or price changes. Price and heading are drawn straight from the
    // parameters below.
    val resultEntry =
        remember(adId, imageUrl, price){
            // Fields not given here keep the constructor's defaults, and the favorite button's
            // tracking reads category and pulseVertical from this state.
            RecommerceSearchResultItemViewState(
                adId = adId,
                pulseVertical = PulseVerticalHelper.Recommerce.root,
                priceInfo = price,
                isPromoted = false,
                mainImageViewState = if (imageUrl.isNotEmpty()) {
                    // An empty imageUrl yields no main image state, so ImageSection resolves no
                    // URL from it.
                    ImageViewState(url = imageUrl)
                } else {
                    null
                }
            )
        }

    val handler = LocalFavoriteSnackbarHandler.current

    // Its interactionSource is fed into the clickable below, so the style reacts to this card's
    // own hover, press and focus.
    val interactionState = rememberInteractionState()
    val interactionStyle = rememberCardInteractionStyle(
        interactionState = interactionState,
        defaultBackgroundColor = WarpTheme.colors.surface.elevated200,
        hoverBackgroundColor = WarpTheme.colors.surface.elevated200Hover,
        pressedBackgroundColor = WarpTheme.colors.surface.elevated200Active,
        selectedBackgroundColor = WarpTheme.colors.surface.elevated200,
        focusedBorderColor = WarpTheme.colors.border.active,
        pressedBorderColor = WarpTheme.colors.border.focus
    )
    // The same shape is used for the border and the card, so the border follows the rounded
    // corners.
    val cardShape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
    NMPTheme {
        Card(
            modifier = modifier
                .clickable(
                    interactionSource = interactionState.interactionSource,
                    indication = ripple(),
                    onClick = remember(onClick) { { onClick() } }
                )
                .wrapContentHeight()
                .conditionalBorder(style = interactionStyle, shape = cardShape),
            shape = cardShape,
            colors =
                CardDefaults.cardColors(
                    containerColor = interactionStyle.backgroundColor,
                    contentColor = WarpTheme.colors.text.default
                ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = WarpTheme.dimensions.shadowSmall
            )
        ) {
            Column(modifier = Modifier.wrapContentHeight()) {
                // hasExtras false means ImageSection never draws CreateLabels here, so only a
                // ribbon can overlay the image.
                ImageSection(
                    resultEntry = resultEntry,
                    handler = handler,
                    hasExtras = false,
                )

                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(WarpDimensions.space1)) {
                    // Empty strings are skipped instead of leaving blank padded text.
                    if (price.isNotEmpty()){
                        WarpText(
                            text = price,
                            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
                            style = WarpTextStyle.Title4,
                        )
                    }
                    if (heading.isNotEmpty()) {
                        WarpText(
                            text = heading,
                            color = WarpTheme.colors.text.default,
                            style = WarpTextStyle.Caption,
                            maxLines = 1,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws the location-and-time row only when both values exist; otherwise it emits nothing,
 * including no top padding. The row-level flag and callback are passed through unchanged.
 */
@Composable
fun MiddleSection(
    resultEntry: RecommerceSearchResultItemViewState,
    modifier: Modifier = Modifier,
    rowHasTwoLineLocationTime: MutableState<Boolean>,
    shouldShowLocationTimeInTwoLines: () -> Unit
) {
    // Only render if both location and timestamp are present
    if (resultEntry.location != null && resultEntry.timestamp != null) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(
                    top = WarpTheme.dimensions.space05
                )
        ) {
            // The caller's MutableState is passed as expanded, so a change to that state from
            // either side recomposes this row.
            LocationAndTime(
                resultEntry = resultEntry,
                expanded = rowHasTwoLineLocationTime,
                onClick = shouldShowLocationTimeInTwoLines
            )
        }
    }
}

/**
 * Stacked layout: TopSection, MiddleSection, then an optional bottom section and spacer. The
 * two-line MutableState defaults are created fresh in the default argument and are not remembered.
 */
@Composable
fun RecommerceGridResultItem(
    modifier: Modifier = Modifier,
    resultEntry: RecommerceSearchResultItemViewState,
    onClick: ((String) -> Unit)? = null,
    hasExtras: Boolean = false,
    rowHasTwoLineLocationTime: MutableState<Boolean> = mutableStateOf(false),
    shouldShowLocationTimeInTwoLines: () -> Unit = {},
    rowHasTwoLineTransactionLabels: MutableState<Boolean> = mutableStateOf(false),
    shouldShowTransactionLabelsInTwoLines: () -> Unit = {},
    // Called when the image carousel is tapped; no-op by default.
    onImageClick: () -> Unit = {},
) {
    // Passes hasExtras = true to the card whatever the parameter says, so in this variant
    // ImageSection draws CreateLabels whenever the entry has no ribbon.
    RecommerceGridResultCard(
        modifier = modifier,
        resultEntry = resultEntry,
        onClick = onClick,
        hasExtras = true,
        onImageClick = onImageClick,
    ) {
        TopSection(
            resultEntry,
            modifier = Modifier.fillMaxWidth()
        )
        MiddleSection(
            resultEntry,
            rowHasTwoLineLocationTime = rowHasTwoLineLocationTime,
            shouldShowLocationTimeInTwoLines = shouldShowLocationTimeInTwoLines
        )
        // Also shown once the transaction-labels flag is true, even when this entry alone would
        // not call for a bottom section.
        if (shouldShowBottomSection(resultEntry) || rowHasTwoLineTransactionLabels.value) {
            BottomSection(
                resultEntry,
                rowHasTwoLineTransactionLabels = rowHasTwoLineTransactionLabels,
                shouldShowTransactionLabelsInTwoLines = shouldShowTransactionLabelsInTwoLines
            )
        }
        // Example: hasExtras true and no bottom section gives a scaled space15 spacer in its
        // place.
        if (hasExtras && !shouldShowBottomSection(resultEntry))
            Spacer(modifier = Modifier.height(WarpDimensions.space15.scaledDp()))
    }
}

/**
 * Price, heading and extras, followed by MeasuredHeadingSpacer. The heading's maxLines and the
 * spacer both depend on the same hasExtras value computed here.
 */
@Composable
fun TopSection(
    resultEntry: RecommerceSearchResultItemViewState,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
    ) {
        // An empty price string is skipped.
        if (resultEntry.priceInfo.isNotEmpty()) {
            WarpText(
                text = resultEntry.priceInfo,
                modifier = Modifier
                    .padding(
                        bottom = WarpTheme.dimensions.space05
                    ),
                style = WarpTextStyle.Title4,
            )
        }

        // Counts extra values, not extra entries. Example: one ExtraViewState with an empty values
        // list gives false, so the heading may take 2 lines.
        val hasExtras = resultEntry.extras.flatMap { it.values }.isNotEmpty()
        if (resultEntry.heading != null) {
            // focusable plus heading semantics let accessibility services move to the title as a
            // heading.
            WarpText(
                text = resultEntry.heading,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = WarpTheme.dimensions.space05)
                    .focusable()
                    .semantics {
                        heading()
                    },
                style = WarpTextStyle.Caption,
                maxLines = if (hasExtras) 1 else 2
            )
        }
        CreateExtras(
            modifier = Modifier
                .padding(
                    bottom = WarpTheme.dimensions.space05
                ),
            resultEntry
        )
        // Gets the same hasExtras flag so its measurement uses the same line limit as the heading
        // above.
        MeasuredHeadingSpacer(
            resultEntry,
            hasExtras
        )
    }
}

/**
 * RowConfig variant. It draws the price, then hands the rest of the content to ItemContentSection.
 * It passes hasExtras = false to the card, so only a ribbon, never CreateLabels, can overlay the
 * image.
 */
@Composable
fun RecommerceGridResultItem(
    modifier: Modifier = Modifier,
    resultEntry: RecommerceSearchResultItemViewState,
    onClick: ((String) -> Unit)? = null,
    rowConfig: RowConfig,
    onImageClick: () -> Unit = {},
) {
    RecommerceGridResultCard(
        modifier = modifier,
        resultEntry = resultEntry,
        onClick = onClick,
        hasExtras = false,
        onImageClick = onImageClick,
    ) {
        // An empty price string is skipped, just as in TopSection.
        if (resultEntry.priceInfo.isNotEmpty()) {
            WarpText(
                text = resultEntry.priceInfo,
                modifier =
                    Modifier
                        .padding(
                            bottom = WarpTheme.dimensions.space05
                        ),
                style = WarpTextStyle.Title4,
            )
        }
        ItemContentSection(
            viewState = resultEntry,
            rowConfig = rowConfig
        )
    }
}

/**
 * Delegates to the RowConfig overload without an image-click handler, so image taps use the
 * default no-op.
 */
@Composable
fun SemanticSearchGridResultItem(
    modifier: Modifier = Modifier,
    resultEntry: RecommerceSearchResultItemViewState,
    rowConfig: RowConfig,
    onClick: ((String) -> Unit)? = null,
) {
    RecommerceGridResultItem(
        modifier = modifier,
        resultEntry = resultEntry,
        onClick = onClick,
        rowConfig = rowConfig,
    )
}

/**
 * The carousel uses a 3:4 frame. It is overlaid top-start by a ribbon badge or labels, and top-end
 * by a favorite button.
 */
@Composable
private fun ImageSection(
    resultEntry: RecommerceSearchResultItemViewState,
    handler: FavoriteSnackbarHandler,
    hasExtras: Boolean,
    onClick: () -> Unit = {}
) {
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        val inspectionMode = LocalInspectionMode.current

        val density = LocalDensity.current
        // The constraint width in pixels, used to request images sized to the card.
        val maxWidthPx = with(density) { maxWidth.toPx() }.toInt()

        // Keyed on the width too, so a layout width change resolves the URLs again.
        val carouselImages = remember(
            resultEntry.imageUrls,
            resultEntry.mainImageViewState,
            maxWidthPx,
            inspectionMode
        ) {
            // imageUrls wins whenever it is non-null, even if empty. The main image is used only
            // when imageUrls is null. Example: imageUrls = emptyList() shows no images even with a
            // main image set.
            val urls = (resultEntry.imageUrls ?:
            listOfNotNull(resultEntry.mainImageViewState?.url))
            // In inspection mode the raw URLs are shown without resolving.
            if (inspectionMode) urls
            else urls.map { url ->
                UrlResolver(url, UrlResolver.AddUrlDim.WIDTH).resolveUrl(maxWidthPx, 0)
            }
        }

        ImageCarousel(
            imageUrls = carouselImages,
            shape = RoundedCornerShape(
                topStart = WarpTheme.dimensions.borderRadius3,
                topEnd = WarpTheme.dimensions.borderRadius3
            ),
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.75f),
            onClick = onClick,
        )

        // A ribbon takes precedence over labels. Its badge always uses the Sponsored style,
        // whatever the ribbon's own style is.
        if (resultEntry.ribbon != null) {
            WarpBadge(
                style = WarpBadgeStyle.Sponsored,
                text = resultEntry.ribbon.ribbonText,
                alignment = WarpBadgeAlignment.TopStart,
            )
            // Show transactional labels only if no ribbon is present
        } else if (hasExtras) {
            CreateLabels(resultEntry = resultEntry)
        }

        // The favorite button appears only when adIdLong returns a value.
        resultEntry.adIdLong()?.let { actualAdId ->
            Box(
                modifier = Modifier.align(Alignment.TopEnd),
                contentAlignment = Alignment.TopStart
            ) {
                // Provides the handler captured at card level to the favorite button.
                CompositionLocalProvider(LocalFavoriteSnackbarHandler provides handler) {
                    FavoriteButton(
                        id = actualAdId,
                        type = FavoriteItemType.AD,
                        trackingData =
                            FavoritesTrackingParams(
                                vertical = resultEntry.pulseVertical,
                                category = resultEntry.category,
                                price = resultEntry.priceInfo
                            ),
                    )
                }
            }
        }
    }
}

/**
 * Without an author it shows the transactional information and passes the row flag and callback
 * through. With an author it shows only the author's name, on one line in subtle Detail text.
 */
@Composable
fun BottomSection(
    resultEntry: RecommerceSearchResultItemViewState,
    modifier: Modifier = Modifier,
    rowHasTwoLineTransactionLabels: MutableState<Boolean>,
    shouldShowTransactionLabelsInTwoLines: () -> Unit
) {
    val author = resultEntry.author

    if (author == null) {
        RecommerceTransactionalInformation(
            modifier = modifier.focusable(),
            resultEntry,
            true,
            rowHasTwoLineTransactionLabels,
            shouldShowTransactionLabelsInTwoLines
        )
    } else {
        WarpText(
            text = author,
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.Detail,
            maxLines = 1
        )
    }
}

/**
 * The six previews cross font scales 1, 1.5 and 2 with light and dark modes.
 */
@Preview(
    name = "Font size 1, bright mode",
    showBackground = true,
    backgroundColor = 0x00FFFFFF,
    fontScale = 1.0f,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Font size 1.5, bright mode",
    showBackground = true,
    backgroundColor = 0x00FFFFFF,
    fontScale = 1.5f,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Font size 2, bright mode",
    showBackground = true,
    backgroundColor = 0x00FFFFFF,
    fontScale = 2.0f,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Font size 1, dark mode",
    showBackground = true,
    backgroundColor = 0x0,
    fontScale = 1.0f,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    name = "Font size 1.5, dark mode",
    showBackground = true,
    backgroundColor = 0x0,
    fontScale = 1.5f,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    name = "Font size 2, dark mode",
    showBackground = true,
    backgroundColor = 0x0,
    fontScale = 2.0f,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
fun RecommerceGridResultItemPreview() {
    val resultViewState =
        RecommerceSearchResultItemViewState(
            adId = "0",
            pulseVertical = PulseVerticalHelper.Recommerce.root,
            priceInfo = "114 034 kr",
            isPromoted = false,
            heading = "Google Pixel 9 Pro 128GB",
            location = "Bergen",
            mainImageViewState = null,
            imageUrls = null,
            category = null,
            author = null,
            timestamp = null,
            labels =
                listOf(
                    PrimaryLabelViewState(id = "fiks_ferdig", text = "Ship it"),
                    SecondaryLabelViewState(id = "seller_pays_shipping", text = "Free shipping"),
                    SecondaryLabelViewState(id = "buy_now", text = "Buy now"),
                ),
            ribbon =
                Ribbon(
                    ribbonText = "Solgt",
                    ribbonStyle = RibbonStyle.WARNING
                ),
            extras =
                listOf(
                    ExtraViewState(id = "test", label = "Str.", values = listOf("XL"))
                )
        )

    // Wrapped in FavoritePreviewWithKoin and NMPTheme so the card can render in the preview.
    FavoritePreviewWithKoin {
        NMPTheme {
            RecommerceGridResultItem(resultEntry = resultViewState)
        }
    }
}

@Preview(
    name = "Font size 1, bright mode",
    showBackground = true,
    backgroundColor = 0x00FFFFFF,
    fontScale = 1.0f,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Font size 1.5, bright mode",
    showBackground = true,
    backgroundColor = 0x00FFFFFF,
    fontScale = 1.5f,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Font size 2, bright mode",
    showBackground = true,
    backgroundColor = 0x00FFFFFF,
    fontScale = 2.0f,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Font size 1, dark mode",
    showBackground = true,
    backgroundColor = 0x0,
    fontScale = 1.0f,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    name = "Font size 1.5, dark mode",
    showBackground = true,
    backgroundColor = 0x0,
    fontScale = 1.5f,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    name = "Font size 2, dark mode",
    showBackground = true,
    backgroundColor = 0x0,
    fontScale = 2.0f,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
fun SemanticSearchGridResultItemPreview() {
    val resultViewState =
        RecommerceSearchResultItemViewState(
            adId = "0",
            pulseVertical = PulseVerticalHelper.Recommerce.root,
            priceInfo = "114 034 kr",
            isPromoted = false,
            heading = "Google Pixel 9 Pro 128GB",
            location = "Bergen",
            mainImageViewState = null,
            imageUrls = null,
            category = null,
            author = null,
            timestamp = null,
            labels =
                listOf(
                    PrimaryLabelViewState(id = "fiks_ferdig", text = "Ship it"),
                    SecondaryLabelViewState(id = "seller_pays_shipping", text = "Free shipping"),
                    SecondaryLabelViewState(id = "buy_now", text = "Buy now"),
                ),
            ribbon = null,
            extras =
                listOf(
                    ExtraViewState(id = "memory", label = "", values = listOf("128 GB")),
                    ExtraViewState(id = "brand", label = "", values = listOf("Google")),
                )
        )

    // Row-level settings passed unchanged to ItemContentSection.
    val rowConfig =
        RowConfig(
            longTitle = "Google Pixel 9 Pro 128GB",
            hasExtras = true,
            longestLocationShippingText = "Free shipping",
            hasShippingLabel = true,
        )

    FavoritePreviewWithKoin {
        NMPTheme {
            SemanticSearchGridResultItem(resultEntry = resultViewState, rowConfig = rowConfig)
        }
    }
}
