/*
 * Compose building blocks for a recommendation card. InfoContent stacks a status badge, location,
 * description, total price and size vertically, and shows each one only when its value is present
 * and usable. PriceLabel draws one line of text, or a formatted price, on a dark rounded overlay.
 * FiksFerdigRibbon shows the shipping badge, and Image loads the picture at its resolved URL and
 * aspect ratio. The composables share no state; the caller places each one inside its own layout.
 */
package no.fenrivex.bapexplore.composables.metadata

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.recommendations.toFormattedString
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.androidutils.ui.AspectRatioUtil
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommendations.R
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.Price
import no.fenrivex.ui.components.compose.DefaultBadgeRound
import no.fenrivex.ui.components.compose.FiksFerdigBadgeForImages

@Composable
fun InfoContent(recommendation: DiscoveryAdItem) {
    // The badge comes first so it sits above the location line; StatusRibbon composes nothing when
    // both overlay labels are empty.
    StatusRibbon(recommendation)
    val location = recommendation.location
    if (location != null) {
        WarpText(
            text = location,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.Detail,
            maxLines = 1,
        )
    }
    // The description is capped at two lines and made focusable, so accessibility and keyboard
    // focus can reach it.
    recommendation.description?.let {
        WarpText(
            text = it,
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space025)
                .focusable(),
            style = WarpTextStyle.BodyStrong,
            maxLines = 2,
        )
    }
    // This line is drawn only when both the price and its total are non-null; the total is passed
    // through toInt before brand currency formatting.
    recommendation.price?.total?.let { price ->
        WarpText(
            text = stringResource(R.string.recommendations_total_price, formatBrandCurrency(price.toInt())),
            modifier = Modifier.padding(top = WarpTheme.dimensions.space025),
            style = WarpTextStyle.DetailStrong,
            maxLines = 1,
        )
    }
    // Sizes marked with the "NO_VALUE" placeholder are not shown
    recommendation.size?.value?.takeIf { it.isNotEmpty() && !it.contains("NO_VALUE") }?.let {
        // Unlike the other lines, the size text uses the default WarpText style and has no line
        // limit.
        WarpText(
            text = it,
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space05)
                .focusable(),
        )
    }
}

@Composable
fun PriceLabel(
    modifier: Modifier = Modifier,
    price: Price? = null,
    text: String? = null,
) {
    Box(
        modifier = modifier
            .clip(shape = WarpTheme.shapes.roundedMedium)
            .background(colorResource(no.fenrivex.dna.R.color.image_overlay_dark)),
        contentAlignment = Alignment.TopStart,
    ) {
        // An explicit text always wins over the price; price is nullable here, so
        // toFormattedString is called on a possibly null receiver when text is null.
        WarpText(
            text = text ?: price.toFormattedString(),
            modifier = Modifier
                .padding(vertical = WarpTheme.dimensions.space05)
                .padding(horizontal = WarpTheme.dimensions.space1),
            color = WarpTheme.colors.text.invertedStatic,
            style = WarpTextStyle.CaptionStrong,
            maxLines = 1,
        )
    }
}

@Composable
fun FiksFerdigRibbon(recommendation: DiscoveryAdItem) {
    val label = recommendation.shippingOption?.label
    // With no shipping label, nothing is composed, not even the full-width Box.
    if (label.isNullOrEmpty()) return
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        if (label.isNotNullOrEmpty()) {
            FiksFerdigBadgeForImages(
                text = label,
            )
        }
    }
}

@Composable
fun Image(recommendation: DiscoveryAdItem) {
    // Keying remember on the image object means the ratio and URL are only recomputed when a
    // different image arrives, not on every recomposition.
    val aspectRatio = remember(recommendation.image) {
        AspectRatioUtil.getClosestAspectRatio(
            recommendation.image.width,
            recommendation.image.height,
        )
    }
    val resolveImageUrl = remember(recommendation.image) {
        // The resolver is given the image's own width and height, with the width added to the URL.
        UrlResolver(
            url = recommendation.image.url,
            addUrlDim = UrlResolver.AddUrlDim.WIDTH,
        ).resolveUrl(recommendation.image.width, recommendation.image.height)
    }

    // Scalable images are cropped to fill the ratio box, while others are fitted inside it
    // uncropped, which may leave empty margins.
    val contentScale = if (recommendation.image.scalable) ContentScale.Crop else ContentScale.Inside
    GlideImage(
        imageModel = resolveImageUrl,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(aspectRatio)
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
        contentScale = contentScale,
        previewPlaceholder = R.drawable.image_placeholder,
    )
}

@Composable
private fun StatusRibbon(item: DiscoveryAdItem) {
    val p4p = item.overlay?.p4p?.label
    val cms = item.overlay?.cms?.label
    // Null and empty labels count as absent, so the badge needs at least one non-empty label.
    if (p4p.isNullOrEmpty() && cms.isNullOrEmpty()) return
    if (p4p.isNotNullOrEmpty() || cms.isNotNullOrEmpty()) {
        val modifier = Modifier
            .padding(vertical = WarpTheme.dimensions.space05)
        // A non-empty p4p label is preferred over cms. For example, p4p "" with cms "Nyhet" yields
        // "Nyhet". Because of the early return, the label here is never empty.
        val label = p4p?.takeIf { it.isNotEmpty() } ?: cms ?: ""
        DefaultBadgeRound(
            text = label,
            modifier = modifier,
        )
    }
}
