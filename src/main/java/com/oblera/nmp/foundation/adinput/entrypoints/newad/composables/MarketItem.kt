/*
 * Renders one tappable market row made of a leading icon slot, the market name and a trailing
 * indicator icon. A tap anywhere on the row passes this market to onClick.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket

import no.fenrivex.android.ui.util.DrawableManager
import no.fenrivex.dna.R

import theme.FinnTheme

@Composable
internal fun MarketItem(
    modifier: Modifier = Modifier,
    market: AdInputMarket,
    onClick: (AdInputMarket) -> Unit = {},
) {
    // Keyed on marketType, so the drawable lookup reruns only when the type changes. A null result
    // means the market has no icon.
    val icon = remember(market.marketType) { DrawableManager.getMarketDrawableIdByType(market.marketType) }
    Row(
        modifier =
        modifier.clickable { onClick(market) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // run binds the medium padding as this, so the leading slot is 42dp plus that padding
        // wide; for example, with 16dp padding the slot is 58dp.
        FinnTheme.dimensions.paddingMedium.run {
            // Keeps the text column aligned whether or not the market has an icon
            val widthModifier = Modifier.width(42.dp + this)
            if (icon != null)
                // The start padding uses the same amount and sits inside that width, so the image
                // itself still gets 42dp.
                Image(painter = painterResource(icon), contentDescription = null, modifier = widthModifier.padding(start = this))
            else {
                Spacer(modifier = widthModifier)
            }
        }

        // weight(1f) lets the name take all the space between the two fixed-width slots. A null
        // name shows as empty text, and a long name is cut to one line with an ellipsis.
        Text(
            text = market.name ?: "",
            modifier = Modifier.weight(1f).padding(horizontal = FinnTheme.dimensions.paddingMedium).padding(vertical = FinnTheme.dimensions.paddingMedium),
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.body,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // External markets show an external-link icon and all others a chevron, both tinted
        // subtle. The box is the icon size plus padding, with that padding taken at the end, so
        // the drawn icon stays at iconSizeMedium.
        Image(painter = painterResource(if (market.isExternal) R.drawable.ic_external_link_16dp else R.drawable.finn_chevron_right), contentDescription = null, modifier = Modifier.size(FinnTheme.dimensions.iconSizeMedium + FinnTheme.dimensions.paddingMedium).padding(end = FinnTheme.dimensions.paddingMedium), colorFilter = ColorFilter.tint(FinnTheme.warpColors.icon.subtle))
    }
}
