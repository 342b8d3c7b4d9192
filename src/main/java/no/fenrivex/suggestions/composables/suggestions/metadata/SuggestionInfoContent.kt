/*
 * Renders the text block of an ad item in two layouts. InfoContentControl shows the location
 * first, then a fixed-height column holding the description and clothing size.
 * InfoContentChallenger puts price and size in a header row, then a fixed-height column with the
 * description followed by either ShipItText or the location. Both layouts derive the size the same
 * way, and both cut the description to one line when another line must share the fixed height.
 * PriceTitle and PriceLabel show a price, using a preformatted string when given one.
 */
package no.fenrivex.suggestions.composables.suggestions.metadata

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import kotlin.text.contains

import no.fenrivex.android.recommendations.toFormattedString
import no.fenrivex.dna.R
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommendationsapi.model.Price
import no.fenrivex.suggestions.model.suggestions.AdItem
import no.fenrivex.suggestions.util.AD_ITEM_STATIC_TWO_LINES_HEIGHT
import no.fenrivex.transactiontorget.objectpage.shipit.ShipItText

@Composable
internal fun InfoContentControl(
    item: AdItem,
) {
    // The size is the first value of the first extra whose id contains "_size". It is null when no
    // extra matches or the match has no values, and it is recomputed only when extras change.
    val size = remember(item.extras) {
        item.extras.firstOrNull { extra ->
            extra.id.contains("_size")
        }?.values?.firstOrNull()
    }
    item.location?.let {
        WarpText(
            text = it,
            modifier = Modifier
                .padding(vertical = WarpTheme.dimensions.space025)
                .focusable(),
            style = WarpTextStyle.Detail,
            maxLines = 1,
        )
    }

    // The fixed height fits two text lines. When a size exists, the description drops to one line
    // so the size fits beneath it.
    Column(
        modifier = Modifier
            .height(AD_ITEM_STATIC_TWO_LINES_HEIGHT)
            .padding(top = WarpTheme.dimensions.space025),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Description(
            description = item.description,
            isSingleLine = size.isNotNullOrEmpty(),
        )
        ClothingSize(
            size = size,
        )
    }
}

@Composable
internal fun InfoContentChallenger(
    item: AdItem,
    addItemToList: Boolean,
) {
    // The size is derived exactly as in InfoContentControl.
    val size = remember(item.extras) {
        item.extras.firstOrNull { extra ->
            extra.id.contains("_size")
        }?.values?.firstOrNull()
    }

    // Only whether a first label exists matters, because it switches the footer to ShipItText. The
    // label's content is never read.
    val label = remember(item.labels) {
        item.labels.firstOrNull()
    }

    // This is true when the size is non-empty, a label exists, or a location is set. For example,
    // size "M" with no label or location still gives a one-line description, even though the size
    // renders in the header.
    fun isSingleLine() = size.isNotNullOrEmpty() || label != null || item.location != null

    Column(
        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space025),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header sits above the fixed-height column, so price and size don't eat into the
        // description's two-line space.
        ContentHeader(
            item = item,
            size = size,
        )

        Column(
            modifier = Modifier
                .height(AD_ITEM_STATIC_TWO_LINES_HEIGHT),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Description(
                description = item.description,
                isSingleLine = isSingleLine(),
                addItemToList = addItemToList,
            )
            // A label takes precedence over the location, so at most one of ShipItText or the
            // location appears under the description.
            label?.let {
                ShipItText()
            } ?: run {
                item.location?.let {
                    WarpText(
                        text = it,
                        modifier = Modifier
                            .focusable(),
                        color = WarpTheme.colors.text.subtle,
                        style = WarpTextStyle.Caption,
                        maxLines = 1,

                        )
                }
            }
        }
    }
}

@Composable
internal fun ContentHeader(
    item: AdItem,
    size: String?,
) {
    // Price is checked with isNotNullOrEmpty, but size only against null. An empty size string
    // therefore still produces the row with an empty size text.
    if (item.price.isNotNullOrEmpty() || size != null) {
        Row(
            modifier = Modifier
                .padding(bottom = WarpTheme.dimensions.space05)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // The price string goes in as already formatted, so PriceTitle skips
            // toFormattedString.
            item.price?.let { price ->
                PriceTitle(
                    formattedPrice = price,
                )
            }

            ClothingSize(
                size = size,
            )
        }
    }
}

@Composable
private fun Description(
    description: String?,
    isSingleLine: Boolean,
    addItemToList: Boolean = false,
) {
    // A null description renders nothing. addItemToList switches to the smaller Caption style.
    description?.let {
        WarpText(
            text = it,
            modifier = Modifier
                .focusable()
                .padding(bottom = WarpTheme.dimensions.space05),
            style = if (addItemToList) WarpTextStyle.Caption else WarpTextStyle.BodyStrong,
            maxLines = if (isSingleLine) 1 else 2,
        )
    }
}

@Composable
private fun ClothingSize(
    size: String?,
) {
    // No maxLines is set here, so a long size may wrap.
    size?.let {
        WarpText(
            text = it,
            modifier = Modifier
                .focusable(),
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.BodyStrong,
        )
    }
}

@Composable
fun PriceTitle(
    price: Price? = null,
    formattedPrice: String? = null,
) {
    // A given formattedPrice wins. Otherwise the text comes from price.toFormattedString(), which
    // is also called when price is null.
    val priceText = formattedPrice ?: price.toFormattedString()
    WarpText(
        text = priceText,
        modifier = Modifier.focusable(),
        style = WarpTextStyle.BodyStrong,
        maxLines = 1,
    )
}

@Composable
fun PriceLabel(
    modifier: Modifier,
    price: Price? = null,
    formattedPrice: String? = null,
) {
    // Clipping before the background makes the dark overlay take the rounded shape. Reversing the
    // order would paint square corners.
    Box(
        modifier = modifier
            .clip(WarpTheme.shapes.roundedMedium)
            .background(colorResource(R.color.image_overlay_dark)),
        contentAlignment = Alignment.TopStart,
    ) {
        // This uses the same fallback as PriceTitle: formattedPrice first, else the formatted
        // price.
        WarpText(
            text = formattedPrice ?: price.toFormattedString(),
            modifier = Modifier
                .padding(vertical = WarpTheme.dimensions.space05)
                .padding(horizontal = WarpTheme.dimensions.space1),
            color = WarpTheme.colors.text.invertedStatic,
            style = WarpTextStyle.CaptionStrong,
            maxLines = 1,
        )
    }
}
