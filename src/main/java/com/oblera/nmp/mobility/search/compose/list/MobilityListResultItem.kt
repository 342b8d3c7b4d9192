/*
 * Renders one mobility search result as a themed card. The card holds a tappable box with a row
 * for the image, title and favorite button, then a column for price, location and highlights, with
 * an optional badge drawn over the top-left corner. MobilityListResultItem handles all click
 * wiring: it passes the ad id to onAdClick and the whole view state to onPriceLocationClick. The
 * two private composables only lay out fields read from MobilitySearchResultViewState. The preview
 * shows the item in both light and night modes.
 */
package com.oblera.nmp.mobility.search.compose.list

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.search.compose.FavoriteButtonWithViewModel
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState
import com.oblera.nmp.mobility.search.compose.preview.MobilitySearchResultItemProvider
import com.oblera.nmp.mobility.search.compose.widgets.MobilityAdHighlight
import com.oblera.nmp.mobility.search.compose.widgets.MobilityAdLocationRow
import com.oblera.nmp.mobility.search.compose.widgets.MobilityAdPriceRow
import com.oblera.nmp.mobility.search.compose.widgets.MobilityAdTitleAndInfo
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeAlignment
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.androidutils.ui.ComposeSingleClickListenerWithValue
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

/**
 * The card's look comes from WarpTheme defaults, and callers can override its outer spacing and
 * shadow. Both callbacks are optional, so the item can be shown with no interaction at all.
 */
@Composable
fun MobilityListResultItem(
    modifier: Modifier = Modifier,
    elevation: Dp = WarpTheme.dimensions.shadowSmall,
    values: PaddingValues = PaddingValues(WarpTheme.dimensions.space2, WarpTheme.dimensions.space1),
    viewState: MobilitySearchResultViewState,
    onAdClick: ((Long) -> Unit)? = null,
    onPriceLocationClick: ((MobilitySearchResultViewState) -> Unit)? = null,
) {
    // The listener is remembered with onAdClick as its key, so it is rebuilt only when a different
    // callback arrives. When onAdClick is null the listener is null too, and the box gets no click
    // handling.
    val clickListener = remember(onAdClick) { onAdClick?.let { ComposeSingleClickListenerWithValue(it) } }

    // Padding from values is applied outside the card, so it spaces neighbouring cards apart
    // rather than insetting the content. By default that is space2 horizontally and space1
    // vertically.
    Card(
        modifier = modifier.padding(values),
        colors = CardDefaults.cardColors(
            containerColor = WarpTheme.colors.surface.elevated200,
            contentColor = WarpTheme.colors.text.default,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = elevation),
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
    ) {
        Box(
            modifier = Modifier.thenIfNonNull(clickListener) {
                // The clickable modifier is built only from the non-null listener. It gives the
                // card a ripple and the Button role for accessibility.
                Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    onClick = remember(clickListener, viewState) { { clickListener?.onClick(viewState.adId) } },
                    role = Role.Button,
                )
            },
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier
                    .padding(WarpTheme.dimensions.space1)
                    .align(Alignment.TopStart),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
            ) {
                MobilityAdImageAndTitle(
                    state = viewState,
                )
                // This lambda is never null, even when onPriceLocationClick is. In that case a tap
                // on a highlight runs but does nothing.
                MobilityAdPriceAndLocation(
                    state = viewState,
                    onClick = remember(onPriceLocationClick, viewState) {
                        { onPriceLocationClick?.invoke(viewState) }
                    },
                )
            }

            // The badge is declared after the Column inside the same Box. It is therefore drawn on
            // top of the content at the top-left corner, overlapping the image.
            viewState.badge?.let {
                WarpBadge(
                    text = it.text,
                    style = it.style,
                    alignment = WarpBadgeAlignment.TopStart,
                )
            }
        }
    }
}

@Composable
private fun MobilityAdImageAndTitle(
    modifier: Modifier = Modifier,
    state: MobilitySearchResultViewState,
) {
    // Only the title block takes a weight, so the fixed 120×80 image and the favorite button keep
    // their size and the title takes the remaining width.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        // Image
        ImageWithNmpColorPlaceholder(
            url = state.imageViewState?.url,
            modifier = Modifier
                .size(width = 120.dp, height = 80.dp)
                .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius2)),
        )
        // Title / Time / Attributes
        MobilityAdTitleAndInfo(
            modifier = Modifier.weight(1f),
            title = state.title,
            subTitle = state.subTitle,
            primaryAttributes = state.primaryAttributes,
        )
        // Favorite button
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopEnd,
        ) {
            // The price text is the amountLabel and suffixLabel joined by one space, or null when
            // the ad has no priceType.
            FavoriteButtonWithViewModel(
                state.adId,
                state.mainSearchKey,
                false,
                "Listing",
                state.priceType?.let { "${it.amountLabel} ${it.suffixLabel}" },
            )
        }
    }
}

@Composable
private fun MobilityAdPriceAndLocation(
    modifier: Modifier = Modifier,
    state: MobilitySearchResultViewState,
    onClick: (() -> Unit)? = null,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
    ) {
        // The weight of 1f lets this column fill the whole row width, because nothing else sits in
        // the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space025),
            horizontalAlignment = Alignment.Start,
        ) {
            // When priceType is null the price row is left out, but the spacer below is still
            // drawn, so the location row keeps a gap above it.
            if (state.priceType != null) {
                MobilityAdPriceRow(
                    priceType = state.priceType,
                )
            }
            Spacer(modifier.height(WarpTheme.dimensions.space05))
            MobilityAdLocationRow(
                subtitle = state.secondaryAttributes,
                label = state.smoothTradeLabel,
                detail = state.combineLocationAndOrganization(),
                timestamp = state.timestamp,
            )
            // The highlights and their spacer appear only when mergedHighlights is non-null. Taps
            // on them reach onPriceLocationClick through onClick.
            state.mergedHighlights?.let {
                Spacer(modifier.height(WarpTheme.dimensions.space05))
                MobilityAdHighlight(
                    highlights = it,
                    onClick = onClick,
                )
            }
        }
    }
}

/**
 * The two annotations render the same item once in day mode and once in night mode.
 * MobilitySearchResultItemProvider supplies each viewState.
 */
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
fun MobilityListResultItemPreview(
    @PreviewParameter(provider = MobilitySearchResultItemProvider::class)
    viewState: MobilitySearchResultViewState,
) {
    // The item is wrapped in FavoritePreviewWithKoin and NMPTheme so that the favorite button and
    // the WarpTheme values it reads can render in the preview.
    FavoritePreviewWithKoin {
        NMPTheme {
            MobilityListResultItem(viewState = viewState)
        }
    }
}
