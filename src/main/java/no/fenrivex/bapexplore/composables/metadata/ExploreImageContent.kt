/*
 * Draws a recommendation card's image area as layers in one Box. The image is either a square,
 * cropped, rounded image with a colour placeholder when nmpImage is set, or the Image composable
 * otherwise. On top of it sit the ribbon, a favourite button pinned top-right, and a price label
 * at the bottom-left when a price exists. The tracking vertical for the favourite button is
 * derived from the ad type and remembered.
 */
package no.fenrivex.bapexplore.composables.metadata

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
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

@Composable
fun ImageContent(
    nmpImage: Boolean = false,
    recommendation: DiscoveryAdItem
) {
    // Recomputed only when adType changes, not on every recomposition.
    val vertical = remember(recommendation.adType) {
        PulseVerticalHelper.verticalFromAdType(recommendation.adType)
    }

    // Children are drawn in order, so each later layer sits above the image, and unaligned ones
    // start at the top-left.
    Box(contentAlignment = Alignment.TopStart) {
        if (nmpImage) {
            ImageWithNmpColorPlaceholder(
                url = recommendation.image.url,
                modifier = Modifier
                    .aspectRatio(1f)
                    .padding(bottom = WarpTheme.dimensions.space025)
                    .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
                contentScale = ContentScale.Crop,
            )
        } else {
            Image(
                recommendation = recommendation,
            )
        }
        FiksFerdigRibbon(recommendation = recommendation)
        // The inner Box fills the width, so TopEnd places the button at the card's right edge,
        // inset by space1.
        Box(
            contentAlignment = Alignment.TopEnd,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = WarpTheme.dimensions.space1, end = WarpTheme.dimensions.space1)
        ) {
            FavoriteButton(
                id = recommendation.id.toLong(),
                trackingData = FavoritesTrackingParams(vertical = vertical),
                active = true,
            )
        }
        // With a null price, no label is drawn.
        recommendation.price?.let {
            PriceLabel(
                price = it,
                modifier = Modifier
                    .align(alignment = Alignment.BottomStart)
                    .padding(
                        start = WarpTheme.dimensions.space1,
                        bottom = WarpTheme.dimensions.space1
                    )
            )
        }
    }

}
