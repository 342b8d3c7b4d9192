/*
 * Lays out a step's top section as a centred column: a 72 dp picture from a drawable resource,
 * then a title and a subtler description, both from string resources and centre-aligned. It holds
 * no state; the caller picks the resources and, optionally, a tint.
 */
package no.fenrivex.android.candidateprofile.jobcompass.common

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** A step's picture, question and explanation, centred above its answers; [iconTint] colours a one-colour icon. */
@Composable
fun JobCompassStepHeader(
    @DrawableRes iconRes: Int,
    @StringRes titleRes: Int,
    @StringRes descriptionRes: Int,
    modifier: Modifier = Modifier,
    iconTint: Color? = null,
) {
    // Vertical padding of space3 separates the header from what is above and below it, and
    // spacedBy puts space2 between the picture, title and description.
    Column(
        modifier = modifier.fillMaxWidth().padding(vertical = WarpTheme.dimensions.space3),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        // colorFilter is null when iconTint is null, so multicolour drawables keep their own
        // colours. With a tint, every opaque pixel takes that one colour, which suits only
        // single-colour icons.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(72.dp),
            colorFilter = iconTint?.let { ColorFilter.tint(it) },
        )
        // TextAlign.Center matters for multi-line titles: the column centres the text block, but
        // without it wrapped lines would start at the block's left edge.
        WarpText(text = stringResource(titleRes), style = WarpTextStyle.Title2, textAlign = TextAlign.Center)
        // The description uses the subtle text colour so the title stands out above it.
        WarpText(
            text = stringResource(descriptionRes),
            style = WarpTextStyle.Body,
            color = WarpTheme.colors.text.subtle,
            textAlign = TextAlign.Center,
        )
    }
}
