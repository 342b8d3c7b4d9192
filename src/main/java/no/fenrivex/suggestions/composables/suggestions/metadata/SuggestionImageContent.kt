/*
 * Draws a square, rounded, cropped ad image with overlays in two layouts. ImageContentControl
 * layers a badge for the first label at top-left, a favorite button at top-right and, when a price
 * exists, a price label at bottom-left. ImageContentChallenger shows only the image and a
 * different favorite button. Both rely on Box stacking its children in order, so the image sits
 * beneath every overlay.
 */
package no.fenrivex.suggestions.composables.suggestions.metadata

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.suggestions.composables.favorites.ExploreFavoriteButton
import no.fenrivex.suggestions.model.suggestions.AdItem
import no.fenrivex.suggestions.model.suggestions.LabelUi
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.fenrivex.ui.components.compose.DefaultBadgeForImages
import no.fenrivex.ui.components.compose.FiksFerdigBadgeForImages

@Composable
fun ImageContentControl(
    item: AdItem,
) {
    Box(contentAlignment = Alignment.TopStart) {
        // NMPTheme wraps only the image, so only the image and its placeholder see that theme,
        // while the overlays use the surrounding one.
        NMPTheme {
            ImageWithNmpColorPlaceholder(
                url = item.image,
                modifier = Modifier
                    .aspectRatio(1f)
                    .padding(bottom = WarpTheme.dimensions.space025)
                    .clip(shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
                contentScale = ContentScale.Crop,
            )
        }

        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Only the first label becomes a badge, so a null or empty list draws nothing here.
            StatusRibbon(labels = item.labels)
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = WarpTheme.dimensions.space1,
                    end = WarpTheme.dimensions.space1,
                ),
            contentAlignment = Alignment.TopEnd,
        ) {
            FavoriteButton(
                id = item.id,
                active = true,
                trackingData = FavoritesTrackingParams(
                    vertical = PulseVerticalHelper.Recommerce.root,
                ),
            )
        }

        // A null price omits the label. BottomStart aligns against the outer Box, which the square
        // image sizes.
        item.price?.let {
            PriceLabel(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(
                        start = WarpTheme.dimensions.space1,
                        bottom = WarpTheme.dimensions.space1,
                    ),
                formattedPrice = it,
            )
        }
    }
}

@Composable
fun ImageContentChallenger(
    item: AdItem,
) {
    Box(
        modifier = Modifier
            .padding(bottom = WarpTheme.dimensions.space1),
        contentAlignment = Alignment.TopStart,
    ) {
        NMPTheme {
            ImageWithNmpColorPlaceholder(
                url = item.image,
                modifier = Modifier
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
                contentScale = ContentScale.Crop,
            )
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = WarpTheme.dimensions.space1,
                    end = WarpTheme.dimensions.space1,
                ),
            contentAlignment = Alignment.TopEnd,
        ) {
            ExploreFavoriteButton(
                adId = item.id,
                onExploreItem = true,
                trackingData = FavoritesTrackingParams(
                    vertical = PulseVerticalHelper.Recommerce.root,
                ),
            )
        }
    }
}

@Composable
private fun StatusRibbon(labels: List<LabelUi>?) {
    val firstLabel = labels?.firstOrNull()

    firstLabel?.let {
        if (it.id == "transactable") {
            FiksFerdigBadgeForImages(text = it.text)
        } else {
            DefaultBadgeForImages(text = it.text)
        }
    }
}
