/*
 * Renders one recommended ad as a clickable Compose card, with an image area on top and rows of
 * text below. RecommendationAdItem stacks ImageContent above InfoContent in a Column. ImageContent
 * layers its children in a Box: the image comes first, and the shipping ribbon, favorite button
 * and price label draw over it. Each optional element is emitted only when its field on the
 * DiscoveryAdItem is present and non-empty. The only retained values are remembered ones: the
 * tracking vertical, and the aspect ratio and URL keyed on the image.
 */
package no.fenrivex.bap.composables.recommendations

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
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
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ui.AspectRatioUtil
import no.fenrivex.dna.R
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommendations.R as RecommendationsR
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.Price
import no.fenrivex.ui.components.compose.DefaultBadgeRound
import no.fenrivex.ui.components.compose.FiksFerdigBadgeForImages
import no.ralrizo.search.SearchKey

@Composable
fun RecommendationAdItem(
    modifier: Modifier = Modifier,
    recommendation: DiscoveryAdItem,
    onClick: (recommendation: DiscoveryItem) -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable {
                // The whole card is the click target, and the callback receives the ad as its
                // DiscoveryItem supertype.
                onClick(recommendation)
            },
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ImageContent(item = recommendation)

            InfoContent(item = recommendation)
        }
    }
}

@Composable
private fun ImageContent(item: DiscoveryAdItem) {
    // The keyless remember computes this once per card, from a fixed search key rather than from
    // the ad itself.
    val vertical = remember {
        PulseVerticalHelper.verticalFromSearchKey(SearchKey.SEARCH_ID_BAP_ALL)
    }
    // Children draw in declaration order, so Image must stay first or it would cover the overlays.
    Box(contentAlignment = Alignment.TopStart) {
        Image(item = item)
        FiksFerdigRibbon(item)
        // A full-width inner Box lets TopEnd alignment pin the favorite button to the image's
        // top-right corner, inset by space1.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = WarpTheme.dimensions.space1, end = WarpTheme.dimensions.space1),
            contentAlignment = Alignment.TopEnd
        ) {
            FavoriteButton(
                id = item.id.toLong(),
                trackingData = FavoritesTrackingParams(vertical = vertical),
            )
        }

        // The price overlay appears only when price is non-null; align works through the enclosing
        // BoxScope to anchor it bottom-left.
        item.price?.let {
            PriceLabel(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = WarpTheme.dimensions.space1, bottom = WarpTheme.dimensions.space1),
                price = it
            )
        }
    }
}

/**
 * Shows a single-line caption on a dark rounded background. An explicit text wins over price, so
 * price is formatted only when text is null, and then it may itself be null.
 */
@Composable
fun PriceLabel(modifier: Modifier, price: Price? = null, text: String? =  null) {
    Box(
        modifier = modifier
            .clip(WarpTheme.shapes.roundedMedium)
            .background(colorResource(R.color.image_overlay_dark)),
        contentAlignment = Alignment.TopStart
    ) {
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
private fun FiksFerdigRibbon(item: DiscoveryAdItem) {
    // The outer check skips the full-width Box when the label is null or empty. The inner chain
    // repeats the test only to obtain a non-null label to pass on.
    if (!item.shippingOption?.label.isNullOrEmpty()) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            item.shippingOption?.label
                ?.takeIf { it.isNotNullOrEmpty() }
                ?.let { content ->
                    FiksFerdigBadgeForImages(
                        text = content,
                    )
                }
        }
    }
}

@Composable
private fun InfoContent(item: DiscoveryAdItem) {
    // StatusRibbon emits nothing unless a p4p or cms overlay label is non-empty.
    StatusRibbon(item)

    item.location?.let {
        WarpText(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
            text = it,
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.Detail,
            maxLines = 1,
        )
    }

    item.description?.let {
        WarpText(
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space025).focusable(),
            text = it,
            style = WarpTextStyle.BodyStrong,
            maxLines = 2,
        )
    }

    // The total goes through toInt before brand currency formatting, and the result is inserted
    // into the total-price string resource.
    item.price?.total?.let {
        WarpText(
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space025),
            text = stringResource(
                RecommendationsR.string.recommendations_total_price,
                it.toInt().formatBrandCurrency()
            ),
            style = WarpTextStyle.DetailStrong,
            maxLines = 1,
        )
    }

    // The size row is dropped for empty values and for any value containing the NO_VALUE marker
    // text.
    item.size?.value
        ?.takeIf { it.isNotEmpty() && !it.contains("NO_VALUE") }
        ?.let {
            WarpText(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space05).focusable(),
                text = it
            )
        }
}

@Composable
private fun Image(item: DiscoveryAdItem) {
    val image = item.image
    // Keyed on image, so both the aspect ratio and the URL are recomputed only when a different
    // image value arrives.
    val aspectRatio =
        remember(image) { AspectRatioUtil.getClosestAspectRatio(image.width, image.height) }
    val imageUrl = remember(image) {
        // With AddUrlDim.WIDTH, the resolver builds the URL from the image's own width and height.
        UrlResolver(
            url = image.url,
            addUrlDim = UrlResolver.AddUrlDim.WIDTH,
        ).resolveUrl(image.width, image.height)
    }

    // Height follows the closest supported aspect ratio instead of the raw dimensions, so cards
    // line up.
    GlideImage(
        imageModel = imageUrl,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(aspectRatio)
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
        contentScale = if (image.scalable) {
            // Scalable images are cropped to fill the frame, while others use Inside and are shown
            // whole without cropping.
            ContentScale.Crop
        } else {
            ContentScale.Inside
        },
        previewPlaceholder = RecommendationsR.drawable.image_placeholder
    )
}

@Composable
private fun StatusRibbon(item: DiscoveryAdItem) {
    val p4pOverlay = item.overlay?.p4p?.label
    val cmsOverlay = item.overlay?.cms?.label

    // The p4p label takes precedence over the cms label. If p4p is "" and cms is "A", takeIf
    // yields null and the badge shows "A". If both are non-empty, the p4p label is shown. The
    // inner condition restates the outer one.
    if (p4pOverlay?.isNotEmpty() == true || cmsOverlay?.isNotEmpty() == true) {
        if (p4pOverlay.isNotNullOrEmpty() || cmsOverlay.isNotNullOrEmpty()) {
            DefaultBadgeRound(
                text = p4pOverlay?.takeIf { it.isNotEmpty() } ?: cmsOverlay ?: "",
                modifier = Modifier.padding(vertical = WarpTheme.dimensions.space05)
            )
        }
    }
}
