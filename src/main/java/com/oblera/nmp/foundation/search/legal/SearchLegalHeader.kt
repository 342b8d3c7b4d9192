/*
 * Draws a full-width row with an info icon followed by the legal label in link color, and tapping
 * anywhere on the row calls onLegalTextClicked. The isNewSpacing flag controls horizontal padding,
 * and all dimensions, colors and typography come from FinnTheme.
 */
package com.oblera.nmp.foundation.search.legal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.foundation.search.R
import theme.FinnTheme

@Composable
fun SearchLegalHeader(
    modifier: Modifier = Modifier,
    onLegalTextClicked: () -> Unit,
    isNewSpacing: Boolean = true,
) {
    // When isNewSpacing is true, which is the default, the row gets medium horizontal padding;
    // otherwise no padding is added.
    val spacingModifier = if (isNewSpacing) {
        Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium)
    } else {
        Modifier
    }
    FinnTheme {
        // The spacing is chained after clickable, so the padding falls inside the clickable area
        // and the padded edges also respond to taps.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable(onClick = onLegalTextClicked)
                .then(spacingModifier),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null content description marks the icon as decorative, so accessibility services
            // announce only the label text.
            Icon(
                painter = painterResource(R.drawable.ic_info),
                contentDescription = null,
                tint = FinnTheme.warpColors.icon.primary,
            )

            // With softWrap off, the text breaks only at explicit newlines, so a long label is cut
            // with an ellipsis instead of wrapping; maxLines caps it at two lines.
            Text(
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                text = stringResource(R.string.foundation_legal_label),
                style = FinnTheme.typography.body,
                color = FinnTheme.warpColors.text.link,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 2,
            )
        }
    }
}
