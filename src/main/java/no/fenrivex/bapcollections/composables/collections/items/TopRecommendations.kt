/*
 * Draws the top block of a brand's collection page: a full-width column in the collection's theme
 * colours with a title, a description and the collection's gallery. Taps on the gallery's ads go
 * straight to the caller's onAdClick.
 */
package no.fenrivex.bapcollections.composables.collections.items

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bapcollections.composables.collections.gallery.CollectionGallery
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.model.suggestions.Suggestion
import no.fenrivex.suggestions.model.suggestions.ThemeColors

/** The top of a brand's collection: its heading and description over the gallery of its top ads. */
@Composable
internal fun TopRecommendations(
    collection: Suggestion,
    themeColors: ThemeColors,
    heading: String,
    description: String,
    onAdClick: (String, PulseTrackingUi?, Context) -> Unit,
) {
    // The column paints the theme's background colour, and both texts below use the theme's
    // content colour on it, so the block follows the collection's light or dark theme.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(themeColors.backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The heading has no bottom padding; the description's padding on all sides keeps the two
        // apart.
        WarpText(
            text = heading,
            modifier = Modifier.padding(start = WarpTheme.dimensions.space2, top = WarpTheme.dimensions.space2, end = WarpTheme.dimensions.space2),
            color = themeColors.contentColor,
            style = WarpTextStyle.Title1,
        )
        WarpText(
            text = description,
            modifier = Modifier.padding(WarpTheme.dimensions.space2),
            color = themeColors.contentColor,
            style = WarpTextStyle.Body,
        )
        // The gallery always opens at its first picture (page 0), and onAdClick is handed on
        // unchanged.
        CollectionGallery(collection = collection, page = 0, onAdClick = onAdClick)
    }
}
