/*
 * Draws one search result as a row: a fixed-size image with an optional badge over its top-left
 * corner, and beside it a column of text, a favorite toggle, price, extras and seller details.
 * When a tracking callback is given, the whole row becomes clickable and passes the ad id through
 * a ComposeSingleClickListenerWithValue. The top of the text column is a slot that defaults to the
 * status ribbon. The content column, ribbon default and price text are private helpers, and a
 * preview at the end renders sample data in six font-scale and theme combinations.
 */
package com.oblera.nmp.recommerce.search.compose

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.search.compose.commons.LocationAndTime
import com.oblera.nmp.recommerce.search.compose.commons.RecommerceTransactionalInformation
import com.oblera.nmp.recommerce.search.ui.cell.ExtraViewState
import com.oblera.nmp.recommerce.search.ui.cell.PrimaryLabelViewState
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState
import com.oblera.nmp.recommerce.search.ui.cell.SecondaryLabelViewState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ui.ComposeSingleClickListenerWithValue
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.status.FinnStatusRibbon
import no.fenrivex.ui.components.badge.ShippingBadge
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

/**
 * With a null onClickTrackingParams the row gets no clickable modifier at all, so it is not a
 * click target.
 */
@Deprecated("This is the old design, use RecommerceListResultItemV2 instead")
@Composable
fun RecommerceListResultItem(
    resultEntry: RecommerceSearchResultItemViewState,
    onClickTrackingParams: ((String) -> Unit)? = null,
    favoritesAndRibbons: @Composable () -> Unit = { RecommerceStatusRibbons(resultEntry) },
) {
    // The listener is keyed on the callback, so it is rebuilt only when a different callback
    // instance is passed; a caller passing a fresh lambda on every recomposition gets a new
    // listener each time.
    val composeClickListener = remember(onClickTrackingParams) {
        onClickTrackingParams?.let {
            ComposeSingleClickListenerWithValue(onClickTrackingParams)
        }
    }

    NMPTheme {
        Row(
            modifier = Modifier
                .thenIfNonNull(composeClickListener) {
                    // The onClick lambda is keyed on both the listener and the entry, so a
                    // recycled row reports the current entry's adId rather than the one it first
                    // showed.
                    val onClick = remember(composeClickListener, resultEntry) { { composeClickListener?.onClick(resultEntry.adId) } }
                    Modifier.clickable(onClick = { onClick() })
                }
                .padding(WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            verticalAlignment = Alignment.Top,
        ) {
            // TopStart alignment stacks the badge over the image's top-left corner, so any badge
            // lands there even without its own align modifier.
            Box(contentAlignment = Alignment.TopStart) {
                // The image keeps a fixed 130 by 97 dp size with rounded corners, so rows line up
                // whatever the text beside it measures.
                ImageWithNmpColorPlaceholder(
                    url = resultEntry.mainImageViewState?.url,
                    modifier = Modifier
                        .size(130.dp, 97.dp)
                        .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
                )

                // Only the first PrimaryLabelViewState is used here; secondary labels are ignored,
                // and null labels or no primary label mean no badge.
                val topLeftLabel = resultEntry.labels?.filterIsInstance<PrimaryLabelViewState>()?.firstOrNull()

                if (topLeftLabel != null) {
                    // A primary label with id "fiks_ferdig" gets the ShippingBadge, and any other
                    // primary label gets an Info WarpBadge; the preview's "fiks_ferdig" label with
                    // text "Ship it" takes the ShippingBadge branch.
                    if (topLeftLabel.id == "fiks_ferdig") {
                        ShippingBadge(
                            modifier = Modifier
                                .align(Alignment.TopStart),
                            text = topLeftLabel.text,
                        )
                    } else {
                        WarpBadge(
                            text = topLeftLabel.text,
                            style = WarpBadgeStyle.Info,
                        )
                    }
                }
            }
            // fillMaxWidth here takes whatever width the Row leaves after the image and the
            // spacing.
            RecommerceSearchResultContent(
                modifier = Modifier.fillMaxWidth(),
                resultEntry = resultEntry,
                favoritesAndRibbons = favoritesAndRibbons,
            )
        }
    }
}

/**
 * Stacks three parts: an upper row with the slot, location, heading and favorite toggle; a row
 * with price, extras and transactional info; and an optional author line.
 */
@Composable
private fun RecommerceSearchResultContent(
    modifier: Modifier,
    resultEntry: RecommerceSearchResultItemViewState,
    favoritesAndRibbons: @Composable () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) gives the text column all width not used by the favorite button, which
            // keeps the button at the row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The slot is drawn first, above location and heading, so ribbons appear at the
                // top of the text column.
                favoritesAndRibbons()
                LocationAndTime(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = WarpTheme.dimensions.space05),
                    resultEntry = resultEntry,
                )
                // No heading means no text at all. Otherwise it is capped at two lines and made
                // focusable with heading semantics, so accessibility services can jump to it.
                resultEntry.heading?.let { heading ->
                    WarpText(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = WarpTheme.dimensions.space05)
                            .focusable()
                            .semantics { heading() },
                        text = heading,
                        maxLines = 2,
                    )
                }
            }

            // The favorite button appears only when adIdLong() returns a value, since
            // FavoriteButton takes that id.
            resultEntry.adIdLong()?.let { id ->
                Box(
                    modifier = Modifier
                        .padding(WarpTheme.dimensions.space05),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Turning off minimum interactive size enforcement keeps the button from being
                    // padded to Material's minimum touch target, which would push the text column
                    // and enlarge the row.
                    CompositionLocalProvider(value = LocalMinimumInteractiveComponentEnforcement provides false) {
                        FavoriteButton(
                            id = id,
                            type = FavoriteItemType.AD,
                            trackingData = FavoritesTrackingParams(
                                vertical = resultEntry.pulseVertical,
                                category = resultEntry.category,
                                price = resultEntry.priceInfo,
                            ),
                        )
                    }
                }
            }
        }
        // SpaceBetween pushes the transactional information to the far end, opposite the price
        // column.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = WarpTheme.dimensions.space1),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                RecommercePriceItem(
                    modifier = Modifier
                        .focusable()
                        .padding(bottom = WarpTheme.dimensions.space1),
                    resultEntry = resultEntry,
                )
                // All values of all extras are flattened into one list, each shown as its own
                // single line; the preview's one extra with values ["XL"] yields one "XL" line.
                val extrasText = resultEntry.extras.flatMap { it.values }
                extrasText.forEach {
                    WarpText(
                        modifier = Modifier.focusable(),
                        text = it,
                        maxLines = 1,
                    )
                }
            }
            // hasStatusRibbons is always passed as false here, whatever the favoritesAndRibbons
            // slot draws.
            RecommerceTransactionalInformation(
                modifier = Modifier.focusable(),
                resultEntry = resultEntry,
                hasStatusRibbons = false,
            )
        }
        // The author line needs both a non-private entry and a non-null author.
        if (!resultEntry.isPrivate()) {
            resultEntry.author?.let {
                WarpText(
                    text = it,
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.Detail,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * The default slot draws a ribbon only when the entry has one, and nothing otherwise.
 */
@Composable
private fun RecommerceStatusRibbons(resultEntry: RecommerceSearchResultItemViewState) {
    resultEntry.ribbon?.let { FinnStatusRibbon(it) }
}

@Composable
private fun RecommercePriceItem(
    modifier: Modifier = Modifier,
    resultEntry: RecommerceSearchResultItemViewState,
) {
    // An empty priceInfo draws nothing, so the bottom padding in the caller's modifier is also
    // dropped and the extras move up.
    if (resultEntry.priceInfo.isNotEmpty()) {
        val price = resultEntry.priceInfo
        WarpText(
            modifier = modifier
                .padding(end = WarpTheme.dimensions.space05),
            text = price,
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.DetailStrong,
            textAlign = TextAlign.Start,
        )
    }
}

/**
 * The six previews cover font scales 1, 1.5 and 2 in light and dark mode; only the light ones set
 * an explicit white background.
 */
@Composable
@Preview("Font size 1, bright mode", showBackground = true, backgroundColor = 0xFFFFFFFF, fontScale = 1f, uiMode = UI_MODE_NIGHT_NO)
@Preview("Font size 1.5, bright mode", showBackground = true, backgroundColor = 0xFFFFFFFF, fontScale = 1.5f, uiMode = UI_MODE_NIGHT_NO)
@Preview("Font size 2, bright mode", showBackground = true, backgroundColor = 0xFFFFFFFF, fontScale = 2f, uiMode = UI_MODE_NIGHT_NO)
@Preview("Font size 1, dark mode", showBackground = true, fontScale = 1f, uiMode = UI_MODE_NIGHT_YES)
@Preview("Font size 1.5, dark mode", showBackground = true, fontScale = 1.5f, uiMode = UI_MODE_NIGHT_YES)
@Preview("Font size 2, dark mode", showBackground = true, fontScale = 2f, uiMode = UI_MODE_NIGHT_YES)
fun RecommerceListResultItemPreview() {
    val resultEntry =
        RecommerceSearchResultItemViewState(
            adId = "0",
            pulseVertical = PulseVerticalHelper.Recommerce.root,
            priceInfo = "114 034 kr",
            isPromoted = false,
            heading = "Google Pixel 9 Pro 128GB",
            category = "Bergen",
            mainImageViewState = null,
            location = null,
            flags = listOf("private"),
            author = null,
            labels = listOf(
                PrimaryLabelViewState(
                    id = "fiks_ferdig",
                    text = "Ship it",
                ),
                SecondaryLabelViewState(
                    id = "seller_pays_shipping",
                    text = "Free shipping",
                ),
                SecondaryLabelViewState(
                    id = "buy_now",
                    text = "Buy now",
                ),
            ),
            ribbon = Ribbon(
                ribbonText = "Solgt",
                ribbonStyle = RibbonStyle.WARNING,
            ),
            extras = listOf(
                ExtraViewState(
                    id = "test",
                    label = "XL",
                    values = listOf("XL"),
                ),
            ),
        )

    // The item sits inside FavoritePreviewWithKoin, which wraps the FavoriteButton that the item
    // may draw.
    FavoritePreviewWithKoin {
        NMPTheme {
            // An empty slot is passed, so the sample "Solgt" ribbon is never shown in these
            // previews.
            RecommerceListResultItem(resultEntry, favoritesAndRibbons = { })
        }
    }
}
