/*
 * Draws an ad's image as a cropped, bordered, rounded card with a fixed portrait ratio, and
 * overlays a favorite button in its top-right corner. The outer Box stacks the two layers: the
 * image is laid out first, and then a full-width Box aligned to TopEnd is drawn on top of it. The
 * favorite button appears only when the item's id parses as a Long.
 */
package no.fenrivex.bapcollections.composables.collections.metadata

import androidx.compose.foundation.border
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
internal fun CollectionImageContent(item: AdItem) {
    Box(
        modifier = Modifier.padding(bottom = WarpTheme.dimensions.space1),
        contentAlignment = Alignment.TopStart,
    ) {
        NMPTheme {
            // An aspect ratio of 0.75 is width divided by height, so a 120dp-wide image is 160dp
            // tall. The border and the clip use the same corner radius, so the outline follows the
            // rounded corners of the cropped image.
            ImageWithNmpColorPlaceholder(
                url = item.image,
                modifier = Modifier
                    .aspectRatio(0.75f)
                    .border(
                        WarpTheme.dimensions.borderWidth1,
                        WarpTheme.colors.border.default,
                        RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                    )
                    .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
                true,
                contentDescription = item.description,
                contentScale = ContentScale.Crop,
            )
        }

        // toLongOrNull gives null for ids that are not numeric or do not fit in a Long, such as
        // "abc", and then no button is drawn. An id of "12345" becomes adId 12345L.
        item.itemId.toLongOrNull()?.let { itemId ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = WarpTheme.dimensions.space15, end = WarpTheme.dimensions.space15),
                contentAlignment = Alignment.TopEnd,
            ) {
                // Every favorite made from this card is tracked under the Recommerce root
                // vertical.
                FavoriteButton(
                    adId = itemId,
                    trackingParams = FavoritesTrackingParams(vertical = PulseVerticalHelper.Recommerce.root),
                    withBackground = true,
                )
            }
        }
    }
}
