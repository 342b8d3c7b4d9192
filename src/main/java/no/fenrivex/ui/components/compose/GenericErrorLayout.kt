/*
 * Draws a full-screen error view: an alert icon, a centered title, a centered message and a
 * secondary button, stacked in a column centered both vertically and horizontally inside NMPTheme.
 * The caller supplies all text and the click handler, and no state is kept here, so pressing the
 * button does exactly what onClick does.
 */
package no.fenrivex.ui.components.compose

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.styles.R
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions

@Composable
fun GenericErrorLayout(title: String, message: String, buttonText: String, onClick: () -> Unit) {
    NMPTheme {
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription marks the icon as decorative so accessibility services
            // skip it, and Color.Unspecified keeps the drawable's own colors instead of tinting it
            // with the content color.
            Icon(
                painter = painterResource(id = R.drawable.ic_alert_error),
                contentDescription = null,
                tint = Color.Unspecified
            )
            // The title gets space3 above and below, which separates it from the icon and the
            // message; align centers the text block in the column, while TextAlign.Center centers
            // each wrapped line.
            WarpText(
                title,
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = WarpDimensions.space3, horizontal = WarpDimensions.space1),
                style = WarpTextStyle.Title3,
                textAlign = TextAlign.Center
            )
            WarpText(
                message,
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = WarpDimensions.space1),
                style = WarpTextStyle.Body,
                textAlign = TextAlign.Center
            )
            // Vertical space3 padding puts the same gap between message and button as the title's
            // padding puts around the title.
            WarpButton(
                modifier = Modifier.padding(vertical = WarpDimensions.space3),
                text = buttonText,
                onClick = onClick,
                style = WarpButtonStyle.Secondary,
            )
        }
    }
}

/**
 * Two previews on the same 411x891dp device, one in light mode and one in night mode.
 */
@Preview(
    device = "spec:width=411dp,height=891dp",
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    device = "spec:width=411dp,height=891dp",
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun GenericErrorLayoutPreview() {
    NMPTheme {
    }
}
