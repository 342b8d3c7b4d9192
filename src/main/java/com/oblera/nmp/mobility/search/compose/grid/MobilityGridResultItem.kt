/*
 * Renders one mobility search result as a card for a grid. The card holds a 3:2 image with rounded
 * top corners, then title, attributes, an optional price, a location row and optional highlights,
 * with an optional badge and a favourite button layered over the top of the card. The public
 * composable builds the card and its click handling, then passes the same view state to two
 * private helpers: one draws the image, the other the text block. Ad clicks report only the ad id,
 * while highlight clicks report the whole view state.
 */
package com.oblera.nmp.mobility.search.compose.grid

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp

import com.oblera.nmp.foundation.search.compose.FavoriteButtonWithViewModel
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState
import com.oblera.nmp.mobility.search.compose.widgets.MobilityAdHighlight
import com.oblera.nmp.mobility.search.compose.widgets.MobilityAdLocationRow
import com.oblera.nmp.mobility.search.compose.widgets.MobilityAdPriceRow
import com.oblera.nmp.mobility.search.compose.widgets.MobilityAdTitleAndInfo
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeAlignment
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.androidutils.ui.ComposeSingleClickListenerWithValue
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

/**
 * Default implementation of the mobility grid search item.
 *
 * This is composed by two main parts:
 * 1. The image part, which displays the ad image
 * 2. The info part, which displays the most relevant ad info and attributes (title, sub-title, price, location...)
 *
 * @param modifier The modifier to apply to this layout.
 * @param elevation The elevation of this card.
 * @param padding The padding of this card.
 * @param viewState The view state of this item.
 * @param onAdClick Called when the user performs a click on the ad
 * @param onHighlightClick Called when the user clicks the ad highlight
 */
@Composable
fun MobilityGridResultItem(
    modifier: Modifier = Modifier,
    elevation: Dp = WarpTheme.dimensions.shadowSmall,
    padding: PaddingValues =
        PaddingValues(
            horizontal = WarpTheme.dimensions.space2,
            vertical = WarpTheme.dimensions.space1,
        ),
    viewState: MobilitySearchResultViewState,
    onAdClick: ((Long) -> Unit)? = null,
    onHighlightClick: ((MobilitySearchResultViewState) -> Unit)? = null,
) {
    // Remembered with onAdClick as key, so the wrapper is rebuilt only when a different lambda is
    // passed in. A null onAdClick gives a null listener, and then the card gets no clickable
    // modifier at all.
    val adClickListener = remember(onAdClick) { onAdClick?.let { ComposeSingleClickListenerWithValue(onClick = it) } }
    // Silences a lint warning raised on the modifier chain below, where thenIfNonNull adds the
    // clickable part in a lambda.
    @Suppress("SuspiciousModifierThen")
    Card(
        modifier = modifier.padding(padding),
        shape =
            WarpTheme.dimensions.let {
                // The card uses borderRadius3, while the image clips its top corners with
                // borderRadius2.
                RoundedCornerShape(it.borderRadius3)
            },
        colors =
            CardDefaults.cardColors(
                containerColor = WarpTheme.colors.surface.elevated200,
                contentColor = WarpTheme.colors.text.default,
            ),
        elevation =
            CardDefaults.cardElevation(
                defaultElevation = elevation,
            ),
    ) {
        // A Box stacks its children in order, so the badge and the favourite button, placed after
        // the column, are drawn above the image.
        Box(
            modifier =
                Modifier
                    .thenIfNonNull(adClickListener) {
                        // Added only when adClickListener is non-null. The onClick lambda is
                        // remembered with the listener and viewState as keys, so it always reports
                        // the current viewState.adId rather than an earlier one.
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(),
                            role = Role.Button,
                            onClick = remember(adClickListener, viewState) { { adClickListener?.onClick(viewState.adId) } },
                        )
                    },
            contentAlignment = Alignment.TopStart,
        ) {
            // Image and text are stacked vertically from the top start corner; they fill the Box
            // and set the card's size.
            Column(
                modifier =
                    Modifier
                        .align(Alignment.TopStart),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                MobilityAdImage(
                    viewState = viewState,
                )
                // A lambda is always passed here, even when onHighlightClick is null; the safe
                // call inside makes a click do nothing in that case.
                MobilityAdTitlesAndAttributes(
                    viewState = viewState,
                    onClick = remember(onHighlightClick, viewState) { { onHighlightClick?.invoke(viewState) } },
                )
            }
            // The badge appears only when the view state carries one, and it is pinned to the top
            // start corner, above the image.
            viewState.badge?.let { badgeViewState ->
                WarpBadge(
                    text = badgeViewState.text,
                    style = badgeViewState.style,
                    alignment = WarpBadgeAlignment.TopStart,
                )
            }
            // Pins the favourite button to the top end corner, inset by space1, opposite the
            // badge.
            Box(
                modifier =
                    Modifier
                        .align(Alignment.TopEnd)
                        .padding(WarpTheme.dimensions.space1),
                contentAlignment = Alignment.TopStart,
            ) {
                // trackingSource joins the price labels with one space; for example, amountLabel
                // "A" and suffixLabel "B" give "A B". A null priceType gives a null
                // trackingSource, while trackingLabel stays fixed.
                FavoriteButtonWithViewModel(
                    adId = viewState.adId,
                    key = viewState.mainSearchKey,
                    trackingLabel = "Listing",
                    trackingSource = viewState.priceType?.let { "${it.amountLabel} ${it.suffixLabel}" },
                )
            }
        }
    }
}

/**
 * Text block under the image: padded by space2 on all sides, with its rows spaced space1 apart.
 */
@Composable
private fun MobilityAdTitlesAndAttributes(
    modifier: Modifier = Modifier,
    viewState: MobilitySearchResultViewState,
    onClick: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier.padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        horizontalAlignment = Alignment.Start,
    ) {
        MobilityAdTitleAndInfo(
            modifier = Modifier.fillMaxWidth(),
            title = viewState.title,
            subTitle = viewState.subTitle,
            titleColor = WarpTheme.colors.text.default,
            titleStyle = WarpTextStyle.Detail,
            primaryAttributes = viewState.primaryAttributes,
            primaryAttributesColor = WarpTheme.colors.text.subtle,
            primaryAttributesStyle = WarpTextStyle.DetailStrong,
        )
        // The row holds one column with weight 1f, so that column takes all the width the row is
        // given.
        Row(
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                horizontalAlignment = Alignment.Start,
            ) {
                // The price row is shown only when priceType is non-null.
                viewState.priceType?.let {
                    MobilityAdPriceRow(priceType = viewState.priceType)
                }
                // The secondary attributes become the subtitle, and smoothTradeLabel becomes the
                // label. The detail text comes from combineLocationAndOrganization on the view
                // state.
                MobilityAdLocationRow(
                    modifier = Modifier.fillMaxWidth(),
                    subtitle = viewState.secondaryAttributes,
                    label = viewState.smoothTradeLabel,
                    detail = viewState.combineLocationAndOrganization(),
                    timestamp = viewState.timestamp,
                )
                // Highlights appear only when mergedHighlights is non-null, and they receive the
                // highlight click lambda built by the caller.
                viewState.mergedHighlights?.let { highlights ->
                    MobilityAdHighlight(highlights = highlights, onClick = onClick)
                }
            }
        }
    }
}

/**
 * The image fills the width and takes its height from a 1.5 ratio: a 180dp width gives 120dp. Only
 * the top corners are rounded, so the bottom edge meets the text block straight. A null
 * imageViewState passes a null url.
 */
@Composable
private fun MobilityAdImage(
    modifier: Modifier = Modifier,
    viewState: MobilitySearchResultViewState,
) {
    ImageWithNmpColorPlaceholder(
        url = viewState.imageViewState?.url,
        modifier =
            modifier
                .fillMaxWidth()
                .aspectRatio(1.5f)
                .clip(WarpTheme.dimensions.borderRadius2.let { RoundedCornerShape(topStart = it, topEnd = it) }),
    )
}
