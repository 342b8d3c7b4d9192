/*
 * Renders one hero card: the style's background image with its title and description laid over its
 * lower left corner. Tapping anywhere on the card reports the entry's tracking to the caller, and
 * the isExpanded flag only changes the card's proportions.
 */
package no.fenrivex.fashion.composables.sections.hero

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.fashion.model.ui.FashionItemUi
import no.fenrivex.suggestions.model.suggestions.TrackingUi

/**
 * One style collection of the hero pager: its image with its title and description; a tap opens
 * the style (onExpandFashionItem, with the entry's tracking). Expanded, the image is taller.
 */
@Composable
internal fun Hero(
    modifier: Modifier = Modifier,
    entry: FashionItemUi,
    isExpanded: Boolean,
    onExpandFashionItem: (TrackingUi?) -> Unit,
) {
    // Expanded cards are 3:4 (taller than wide) and others 16:9; at 360dp width that is 480dp
    // against about 202.5dp. The whole card takes the tap, and the tracking it passes may be null.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(if (isExpanded) 3 / 4f else 16 / 9f)
            .clickable { onExpandFashionItem(entry.tracking) },
        contentAlignment = Alignment.BottomStart,
    ) {
        // The image comes first so that the text column draws on top of it; BottomStart pins that
        // column to the lower left.
        HeroImageWithPlaceHolder(imageUrl = entry.styleTheme?.backgroundImage?.url, modifier = Modifier.fillMaxWidth())
        Column(modifier = Modifier.padding(WarpTheme.dimensions.space2)) {
            // Title and description appear only when present, in the inverted text colour so that
            // they read over the image.
            entry.title?.let { WarpText(text = it, style = WarpTextStyle.Title3, color = WarpTheme.colors.text.inverted) }
            entry.description?.let { WarpText(text = it, style = WarpTextStyle.Body, color = WarpTheme.colors.text.inverted) }
        }
    }
}
