/*
 * Renders one suggestion ad as a fixed-width card: a square cropped image with a status badge, a
 * favorite button and an optional price overlay, followed by an optional location, a description
 * and an optional clothing size. SuggestionAdItem makes the whole card clickable and hands the
 * item id, its pulse tracking and a context to the caller's handler, then delegates the content to
 * AdItem. The size comes from the item's extras, and whether it is present decides how many lines
 * the description may use.
 */
package no.fenrivex.suggestions.composables

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.recommendations.toFormattedString
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.dna.R
import no.fenrivex.favorites.ui.FavoriteButtonWithBackground
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommendationsapi.model.Price
import no.fenrivex.suggestions.model.suggestions.AdItem
import no.fenrivex.suggestions.model.suggestions.LabelUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.util.AD_ITEM_WIDTH_DEFAULT
import no.fenrivex.suggestions.util.AD_ITEM_WIDTH_TABLET
import no.fenrivex.suggestions.util.isTablet
import no.fenrivex.ui.components.compose.DefaultBadgeForImages
import no.fenrivex.ui.components.compose.FiksFerdigBadgeForImages
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

/**
 * The context defaults to LocalContext.current, read at composition, and is passed through to
 * onClick unchanged.
 */
@Composable
fun SuggestionAdItem(
    modifier: Modifier = Modifier,
    context: Context? = LocalContext.current,
    item: AdItem,
    onClick: (id: Long, pulse: PulseTrackingUi?, context: Context?) -> Unit
) {
    val itemWidth = rememberItemWidth()
    // The outer column builds its own Modifier for width and click handling, so the caller's
    // modifier does not size or position the card.
    Column(
        modifier = Modifier
            .width(itemWidth)
            .clickable {
                // Tracking may be null when the item has no tracking or no pulse data, and the
                // handler receives null in that case.
                onClick(
                    item.id,
                    item.tracking?.pulse,
                    context
                )
            }
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The caller's modifier is applied only to the inner description and size column inside
        // AdItem.
        AdItem(modifier, item = item)
    }
}

@Composable
private fun ImageContent(item: AdItem) {
    // Children are stacked in declaration order, so the badge, favorite button and price label are
    // drawn over the image.
    Box(contentAlignment = Alignment.TopStart) {
        NMPTheme(null) {
            ImageWithNmpColorPlaceholder(
                item.image,
                modifier = Modifier
                    .aspectRatio(1f)
                    .padding(bottom = WarpTheme.dimensions.space025)
                    .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
                contentScale = ContentScale.Crop
            )
        }
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            StatusRibbon(labels = item.labels)
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = WarpTheme.dimensions.space1, end = WarpTheme.dimensions.space1),
            contentAlignment = Alignment.TopEnd
        ) {
            FavoriteButtonWithBackground(
                id = item.id,
                trackingData = FavoritesTrackingParams(vertical = PulseVerticalHelper.Recommerce.root)
            )
        }
        // The price is handed over as the ready string s, so PriceLabel shows it as is without
        // formatting.
        item.price?.let {
            PriceLabel(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = WarpTheme.dimensions.space1, bottom = WarpTheme.dimensions.space1),
                s = it
            )
        }
    }
}

@Composable
fun PriceLabel(modifier: Modifier, price: Price? = null, s: String? = null) {
    // Draws a rounded dark backdrop so the inverted text stays readable over the image.
    Box(
        modifier = modifier
            .clip(WarpTheme.shapes.roundedMedium)
            .background(colorResource(R.color.image_overlay_dark)),
        contentAlignment = Alignment.TopStart
    ) {
        val extraModifier =
            Modifier
                .padding(vertical = WarpTheme.dimensions.space05)
                .padding(horizontal = WarpTheme.dimensions.space1)
        // A given s wins over price; otherwise price is formatted through an extension that is
        // called on the nullable receiver.
        val string = s ?: price.toFormattedString()
        WarpText(
            modifier = extraModifier,
            text = string,
            color = WarpTheme.colors.text.invertedStatic,
            style = WarpTextStyle.CaptionStrong,
            maxLines = 1
        )
    }

}

@Composable
fun AdItem(modifier: Modifier = Modifier, item: AdItem) {

    // Recomputed only when item.extras changes. For example, extras with a group id "item_size"
    // and values ["M","L"] give "M"; no matching group, or a group whose values are null or empty,
    // gives null.
    val size = remember(item.extras) {
        val sizeGroup = item.extras.firstOrNull { it.id.contains("_size") }
        sizeGroup?.values?.firstOrNull()
    }

    ImageContent(item)

    // Location is shown on a single line, and only when it is non-null.
    item.location?.let {
        WarpText(
            modifier = Modifier
                .padding(vertical = WarpTheme.dimensions.space025)
                .focusable(true),
            text = it,
            maxLines = 1,
            style = WarpTextStyle.Detail
        )
    }

    Column(modifier = modifier.padding(top = WarpTheme.dimensions.space025), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Size "M" limits the description to one line; a null size allows two.
        Description(item.description, size.isNotNullOrEmpty())
        ClothingSize(size)
    }
}

@Composable
private fun Description(
    text: String?,
    sizePresent: Boolean
) {
    text?.let {
        WarpText(
            modifier = Modifier
                .padding(bottom = WarpTheme.dimensions.space05)
                .focusable(true),
            text = it,
            maxLines = if (sizePresent) 1 else 2,
            style = WarpTextStyle.BodyStrong
        )
    }
}

@Composable
private fun ClothingSize(
    it: String?
) {
    // Nothing is drawn for a null size, but an empty string still produces an empty text.
    it?.let { size ->
        WarpText(
            modifier = Modifier.focusable(true),
            text = size
        )
    }
}

@Composable
private fun StatusRibbon(labels: List<LabelUi>?) {
    // Only the first label is shown: id "transactable" gets the FiksFerdig badge, any other id the
    // default badge, and a null or empty list shows no badge.
    labels?.firstOrNull()?.let { label ->
        if (label.id == "transactable") {
            FiksFerdigBadgeForImages(text = label.text)
        } else {
            DefaultBadgeForImages(text = label.text)
        }
    }
}

/**
 * Width of a suggestion ad item, wider on tablets.
 */
@Composable
fun rememberItemWidth(): Dp {
    val isTablet = isTablet()
    // Keyed on isTablet, so the width is reselected only when the tablet check changes between
    // compositions.
    return remember(isTablet) {if(isTablet) AD_ITEM_WIDTH_TABLET else AD_ITEM_WIDTH_DEFAULT}
}
