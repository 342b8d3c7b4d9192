/*
 * Renders the text and image parts of a recommendation card in Jetpack Compose from a
 * DiscoveryAdItem. There are two text layouts. InfoContentChallenger stacks a status badge, a
 * price and size header row, a description, and then either a shipping line or the location.
 * InfoContentControl emits its badge, location, description and size straight into the caller's
 * layout scope. Both layouts call StatusRibbon to pick one badge label, and both hide sizes that
 * are empty or contain "NO_VALUE". Image builds a sized URL and an aspect ratio once per image,
 * while PriceLabel and FiksFerdigRibbon draw overlays meant to sit on images.
 */
package no.fenrivex.suggestions.composables.recommendations.metadata

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.recommendations.toFormattedString
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.androidutils.ui.AspectRatioUtil
import no.fenrivex.dna.R
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.Price
import no.fenrivex.suggestions.composables.suggestions.metadata.PriceTitle
import no.fenrivex.transactiontorget.objectpage.shipit.ShipItText
import no.fenrivex.ui.components.compose.DefaultBadgeRound
import no.fenrivex.ui.components.compose.FiksFerdigBadgeForImages

@Composable
fun InfoContentChallenger(
    recommendation: DiscoveryAdItem,
) {
    Column(
        modifier = Modifier.padding(
            horizontal = WarpTheme.dimensions.space025,
            vertical = 0.dp
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The badge comes first so it appears above the price and size row that ContentHeader
        // draws.
        StatusRibbon(recommendation)
        ContentHeader(recommendation)

        // A null description emits nothing, so the caption and its bottom padding vanish together.
        recommendation.description?.let {
            WarpText(
                modifier = Modifier
                    .focusable()
                    .padding(bottom = WarpTheme.dimensions.space05),
                text = it,
                style = WarpTextStyle.Caption,
                maxLines = 2
            )
        }

        // The two branches are exclusive: ShipItText takes the place of the location whenever the
        // shipping label passes isNotNullOrEmpty, so the location shows only for items without a
        // shipping label.
        if (recommendation.shippingOption?.label.isNotNullOrEmpty()) {
            ShipItText()
        } else {
            recommendation.location?.let {
                WarpText(
                    modifier = Modifier.focusable(),
                    text = it,
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.Caption,
                    maxLines = 1,
                )
            }
        }
    }
}

@Composable
fun PriceLabel(modifier: Modifier = Modifier, price: Price? = null, text: String? = null) {
    Box(
        modifier = modifier
            .clip(WarpTheme.shapes.roundedMedium)
            .background(colorResource(id = R.color.image_overlay_dark)),
        contentAlignment = Alignment.TopStart
    ) {
        // An explicit text wins over price, and price is formatted only when text is null, so
        // callers can show custom wording on the same dark overlay.
        val priceTitle = text ?: price.toFormattedString()
        WarpText(
            modifier = Modifier
                .padding(vertical = WarpTheme.dimensions.space05)
                .padding(horizontal = WarpTheme.dimensions.space1),
            color = WarpTheme.colors.text.invertedStatic,
            text = priceTitle,
            style = WarpTextStyle.CaptionStrong,
            maxLines = 1
        )
    }
}

@Composable
fun FiksFerdigRibbon(recommendation: DiscoveryAdItem) {
    // The whole Box is skipped when there is no label, so it takes no width. The inner check
    // repeats the test and is what guards the !! on the label.
    if (!recommendation.shippingOption?.label.isNullOrEmpty()) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            if (recommendation.shippingOption?.label.isNotNullOrEmpty()) {
                FiksFerdigBadgeForImages(
                    recommendation.shippingOption?.label!!
                )
            }
        }
    }
}

/**
 * There is no container of its own here, so whether these lines stack or sit side by side depends
 * on the Column or Row the caller wraps them in.
 */
@Composable
fun InfoContentControl(recommendation: DiscoveryAdItem) {
    StatusRibbon(recommendation)
    recommendation.location?.let {
        WarpText(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
            text = it,
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.Detail,
            maxLines = 1,
        )
    }

    recommendation.description?.let {
        WarpText(
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space025)
                .focusable(),
            text = it,
            style = WarpTextStyle.BodyStrong,
            maxLines = 2
        )
    }

    // A size of "M" is shown, while "" or any value containing "NO_VALUE" shows nothing. This line
    // uses WarpText's default style.
    recommendation.size?.value
        ?.takeIf { it.isNotEmpty() }
        ?.takeIf { !it.contains("NO_VALUE") }
        ?.let {
            WarpText(
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space05)
                    .focusable(),
                text = it
            )
        }
}

@Composable
fun ContentHeader(recommendation: DiscoveryAdItem) {
    val price: Price? = recommendation.price

    // The second takeIf runs on a nullable string. A null stays null because null == false is
    // false. For example, "42" is kept, while "" and "NO_VALUE" both become null.
    val size = recommendation.size
        ?.value
        ?.takeIf { it.isNotEmpty() }
        .takeIf { it?.contains("NO_VALUE") == false }

    // The row appears if the price has a value or a size survived the filter. SpaceBetween pushes
    // the price to the start and the size to the end.
    if (price?.value != null || size != null) {
        Row(
            modifier = Modifier
                .padding(bottom = WarpTheme.dimensions.space05)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // PriceTitle is drawn whenever the Price object exists, even when its value is null
            // and the row was triggered only by the size.
            if (price != null) {
                PriceTitle(price = price)
            }
            if (size != null) {
                WarpText(
                    modifier = Modifier.focusable(),
                    text = size,
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.BodyStrong,
                )
            }
        }
    }
}


@Composable
fun Image(recommendation: DiscoveryAdItem) {
    val image = recommendation.image
    // Keying remember on image recomputes the ratio and URL only when a different image arrives,
    // not on every recomposition.
    val ratio = remember(image) {
        AspectRatioUtil.getClosestAspectRatio(image.width, image.height)
    }

    val resolvedImageUrl = remember(image) {
        // The URL template is resolved with the image's own width and height.
        UrlResolver(
            urlTemplate = image.url,
            addUrlDim = UrlResolver.AddUrlDim.WIDTH
        ).resolveUrl(
            width = image.width,
            height = image.height
        )
    }
    val imagePlaceholder = no.fenrivex.recommendations.R.drawable.image_placeholder
    // Crop fills the ratio box and trims any overflow. Inside scales a non-scalable image down to
    // fit without cropping or enlarging it.
    val contentScale = if(image.scalable)  ContentScale.Crop else ContentScale.Inside

    GlideImage(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(ratio)
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
        imageModel = resolvedImageUrl,
        contentScale = contentScale,
        previewPlaceholder = imagePlaceholder
    )
}

@Composable
private fun StatusRibbon(item: DiscoveryAdItem) {
    val p4pLabel = item.overlay?.p4p?.label
    val cmsLabel = item.overlay?.cms?.label

    // The p4p label is preferred when it is non-empty, otherwise the cms label is used. For
    // example, a p4p of "" and a cms of "New" gives "New". With both labels empty or null, no
    // badge is drawn.
    if (!p4pLabel.isNullOrEmpty() || !cmsLabel.isNullOrEmpty()) {
        if (p4pLabel.isNotNullOrEmpty() || cmsLabel.isNotNullOrEmpty()) {
            DefaultBadgeRound(p4pLabel?.takeIf { it.isNotEmpty() } ?: cmsLabel ?: "", Modifier.padding(vertical = WarpTheme.dimensions.space05))
        }
    }
}
