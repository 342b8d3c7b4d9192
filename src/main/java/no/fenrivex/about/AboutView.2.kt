/*
 * Draws one tappable acknowledgement row: an elevated card with rounded corners that fills the
 * width, with the title on the left and a small chevron on the right. The whole surface passes
 * taps to the caller's onClick. Every size, colour, shape and text style comes from FinnTheme, and
 * the preview wraps a sample row in it.
 */
package no.fenrivex.about

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import no.fenrivex.dna.R
import theme.FinnTheme

@Composable
internal fun AcknowledgementItem(
    title: String,
    onClick: () -> Unit,
) {
    // Modifier order matters: the outer padding comes first, so the background, shadow and clip
    // sit inside it. Only the bottom gets a gap (paddingSmall), so stacked rows are spaced by that
    // amount.
    Surface(
        onClick = onClick,
        modifier = Modifier
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = 0.dp,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingSmall,
            )
            .background(
                color = FinnTheme.warpColors.surface.elevated200,
                shape = FinnTheme.shapes.roundedCornerSmall,
            )
            .shadow(
                elevation = FinnTheme.dimensions.elevationMedium,
                shape = FinnTheme.shapes.roundedCornerSmall,
            )
            .clip(FinnTheme.shapes.roundedCornerSmall)
            .fillMaxWidth(),
        color = FinnTheme.warpColors.surface.elevated200,
    ) {
        // Gives the content a medium inset on every side inside the card.
        Row(
            modifier = Modifier.padding(
                horizontal = FinnTheme.dimensions.paddingMedium,
                vertical = FinnTheme.dimensions.paddingMedium,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title all the width the icon doesn't use, which keeps the
            // chevron at the right edge.
            Text(
                modifier = Modifier.weight(1f),
                text = title,
                style = FinnTheme.typography.body,
                color = FinnTheme.warpColors.text.default,
                textAlign = TextAlign.Left,
            )
            // The null contentDescription marks the chevron as decorative, so accessibility
            // services announce only the title.
            Icon(
                painter = painterResource(R.drawable.finn_chevron_right),
                tint = FinnTheme.warpColors.icon.subtle,
                contentDescription = null,
                modifier = Modifier.size(FinnTheme.dimensions.iconSizeSmall),
            )
        }
    }
}

@Composable
@Preview
private fun AcknowledgementItemPreview() {
    FinnTheme {
        AcknowledgementItem(
            title = "Acknowledgement title",
            onClick = {},
        )
    }
}
