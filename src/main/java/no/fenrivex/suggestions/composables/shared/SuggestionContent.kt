/*
 * Three pieces of a suggested ad's card: a header row with price and size, a description whose
 * line limit depends on what follows it, and a favourite button that picks one of two shared
 * variants. The header and the description render nothing when their text is missing.
 */
package no.fenrivex.suggestions.composables.shared

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.favorites.ui.FavoriteButtonWithBackground
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.suggestions.composables.suggestions.metadata.PriceTitle
import no.fenrivex.suggestions.model.suggestions.AdItem
import no.fenrivex.favorites.ui.FavoriteButton as FavoritesFavoriteButton

/** The price of a suggested ad, with its size at the row's end; nothing when it has neither. */
@Composable
fun SuggestionContentHeader(
    item: AdItem,
    sizeLabel: String?,
) {
    if (item.price.isNotNullOrEmpty() || sizeLabel != null) {
        Row(
            modifier = Modifier
                .padding(bottom = WarpTheme.dimensions.space05)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // SpaceBetween pushes two children to opposite ends; with only one present, for
            // example a size of "M" and no price, that child sits at the start.
            item.price?.let { PriceTitle(formattedPrice = it) }
            sizeLabel?.let {
                // focusable lets the size text be reached on its own by keyboard or accessibility
                // traversal.
                WarpText(
                    text = it,
                    modifier = Modifier.focusable(),
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.BodyStrong,
                    maxLines = 1,
                )
            }
        }
    }
}

/** A suggested ad's description: one line when a size, label or location line follows, else two. */
@Composable
fun Description(
    description: String?,
    sizeLabelOrLocationVisible: Boolean,
) {
    // A null description emits nothing at all, not an empty line.
    description?.let {
        WarpText(
            text = it,
            modifier = Modifier
                .focusable()
                .padding(bottom = WarpTheme.dimensions.space05),
            style = WarpTextStyle.Body,
            maxLines = if (sizeLabelOrLocationVisible) 1 else 2,
        )
    }
}

/** The favourite toggle of a suggested ad, on a round background when drawn over an image. */
@Composable
fun FavoriteButton(
    modifier: Modifier = Modifier,
    adId: Long,
    trackingParams: FavoritesTrackingParams,
    withBackground: Boolean = false,
) {
    Box(modifier = modifier) {
        // withBackground picks the variant from the favourites module; both receive the same id
        // and tracking data.
        if (withBackground) {
            FavoriteButtonWithBackground(id = adId, trackingData = trackingParams)
        } else {
            FavoritesFavoriteButton(id = adId, trackingData = trackingParams)
        }
    }
}
