/*
 * Renders a recommended ad's image with overlays in two variants, each stacking children in a Box
 * so later ones draw over the image. Both derive a vertical from the ad type for favorites
 * tracking and pin a favorite button to the top-end corner. The control variant also layers
 * FiksFerdigRibbon and an optional price label. The challenger uses ExploreFavoriteButton instead
 * and adds bottom padding.
 */
package no.fenrivex.suggestions.composables.recommendations.metadata

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.suggestions.composables.favorites.ExploreFavoriteButton

@Composable
fun ImageContentChallenger(recommendation: DiscoveryAdItem) {
    // The vertical is recomputed only when adType changes, not on every recomposition, and feeds
    // the tracking params of the favorite button.
    val vertical = remember(recommendation.adType) { PulseVerticalHelper.verticalFromAdType(recommendation.adType) }

    Box(modifier = Modifier.padding(bottom = WarpTheme.dimensions.space1), contentAlignment = Alignment.TopStart) {
        Image(recommendation)

        // fillMaxWidth lets TopEnd push the button to the right edge; a wrap-content Box would sit
        // at the outer Box's TopStart corner.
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
                imageId = recommendation.id.toLong(),
                trackingParams = FavoritesTrackingParams(vertical = vertical),
                hasFavoritesAiFeatureEnabled = true,
            )
        }
    }
}

@Composable
fun ImageContentControl(recommendation: DiscoveryAdItem) {
    val vertical = remember(recommendation.adType) { PulseVerticalHelper.verticalFromAdType(recommendation.adType) }
    // Unlike the challenger, this outer Box has no bottom padding.
    Box(contentAlignment = Alignment.TopStart) {
        Image(recommendation)

        FiksFerdigRibbon(recommendation)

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
                imageId = recommendation.id.toLong(),
                hasFavoritesAiFeatureEnabled = true,
                trackingParams = FavoritesTrackingParams(vertical = vertical),
            )
        }

        // With a null price no label is drawn; otherwise it sits at the bottom-start corner, inset
        // by space1 on start and bottom.
        recommendation.price?.let { price ->
            PriceLabel(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = WarpTheme.dimensions.space1, bottom = WarpTheme.dimensions.space1),
                price = price,
            )
        }
    }
}
