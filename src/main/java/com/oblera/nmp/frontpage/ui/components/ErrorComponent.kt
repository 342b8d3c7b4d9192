/*
 * Renders a full-width error card with a message in a rounded, warning-tinted column above a
 * full-width quiet button that calls the caller's retry callback. A preview shows it with sample
 * text inside the app theme.
 */
package com.oblera.nmp.frontpage.ui.components

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

/**
 * Shows error component with a given error message and a retry button.
 */
@Composable
fun ErrorComponent(
    modifier: Modifier = Modifier,
    errorMessage: String? = stringResource(id = R.string.generic_error),
    onRetry: () -> Unit,
) {
    // The same space1 value sets both the corner radius and the column's vertical padding.
    val space1 = WarpTheme.dimensions.space1
    // The unkeyed remember builds the shape once per composition, so the radius comes from space1
    // as it was at first composition.
    val shape = remember {
        RoundedCornerShape(space1)
    }
    // Clip comes before background so the tint is cut to the rounded corners. Padding comes after,
    // so the padded area is tinted too. Horizontal padding is zero so the button spans the card,
    // while the text gets its own start inset.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(WarpTheme.colors.background.warningSubtle)
            .padding(horizontal = 0.dp, vertical = WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.Start,
    ) {
        // The generic error string applies only when the argument is omitted; an explicit null
        // shows no text.
        WarpText(
            text = errorMessage.orEmpty(),
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space15,
                top = 0.dp,
                end = 0.dp,
                bottom = 0.dp,
            ),
            textAlign = TextAlign.Start,
        )
        // Tapping passes straight to onRetry and keeps no state here, so what a retry does is left
        // to the caller.
        WarpButton(
            style = WarpButtonStyle.UtilityQuiet,
            modifier = Modifier.fillMaxWidth(),
            onClick = onRetry,
        ) { WarpText(text = stringResource(id = R.string.try_again)) }
    }
}

/**
 * The preview uses light mode and no preview background, so only the card's own tint shows.
 */
@Preview(showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Composable
fun PreviewErrorComponent() {
    // It is wrapped in the app theme because ErrorComponent reads its colors and dimensions from
    // WarpTheme.
    NMPTheme {
        ErrorComponent(
            errorMessage = "The error message shown here will vary depending on the type of error",
            onRetry = { /* preview - no action */ },
        )
    }
}
