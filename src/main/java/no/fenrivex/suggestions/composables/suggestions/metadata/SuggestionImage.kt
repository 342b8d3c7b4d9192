/*
 * Renders a suggested ad's square, corner-rounded image and, when the ad's id parses as a Long,
 * lays a favorite button over the image's top-end corner. The outer Box stacks its children in
 * order, so the button box declared after the image is drawn on top of it.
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
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.suggestions.composables.shared.FavoriteButton
import no.fenrivex.suggestions.model.suggestions.AdItem
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

@Composable
fun SuggestionImage(item: AdItem) {
    // Children are layered in declaration order, so the image comes first and the favorite button
    // above it.
    Box(
        modifier = Modifier.padding(bottom = WarpTheme.dimensions.space1),
        contentAlignment = Alignment.TopStart
    ) {
        // NMPTheme wraps only the image call; the favorite button sits outside it.
        NMPTheme {
            // An ad without an image has an empty url; a null url is passed then.
            val imageUrl = item.image.ifEmpty { null }
            ImageWithNmpColorPlaceholder(
                url = imageUrl,
                modifier = Modifier
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
                contentScale = ContentScale.Crop,
                contentDescription = item.description
            )
        }
        // Only numeric item ids can be favorited
        if (item.itemId.toLongOrNull() != null) {
            // fillMaxWidth gives this inner box the full width, so TopEnd alignment can push the
            // button to the right edge instead of leaving it at the outer box's top start.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = WarpTheme.dimensions.space1, end = WarpTheme.dimensions.space1),
                contentAlignment = Alignment.TopEnd
            ) {
                FavoriteButton(
                    adId = item.itemId.toLong(),
                    trackingParams = FavoritesTrackingParams(
                        vertical = PulseVerticalHelper.Recommerce.root
                    ),
                    withBackground = true
                )
            }
        }
    }
}
