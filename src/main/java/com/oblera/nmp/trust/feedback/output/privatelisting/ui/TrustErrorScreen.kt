/*
 * Shows a full-screen, scrollable error state with a decorative graphic, a title, a centered body
 * text and a reload button. The screen keeps no state of its own: the only input is the reload
 * callback, which the button calls when tapped.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R
import theme.FinnTheme

/**
 * Stateless composable, so the caller decides what reloading means and when to stop showing this
 * screen.
 */
@Composable
fun TrustErrorScreen(onReloadClicked: () -> Unit) {
    // The outer box paints the theme background over the whole screen and scrolls vertically, so
    // the content stays reachable when it is taller than the screen.
    Box(
        Modifier
            .fillMaxSize()
            .background(color = WarpTheme.colors.background.default)
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center
    ) {
        // Children stack from the top and are centered horizontally, each spaced from the one
        // above by the same medium padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(all = FinnTheme.dimensions.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null content description makes accessibility services skip the graphic, since the
            // texts below carry the message.
            Image(
                painter = painterResource(id = R.drawable.nmp_error_graphic),
                contentDescription = null
            )

            // Strings come from no.fenrivex.trust.R, while the graphic comes from the imported
            // no.fenrivex.dna.R.
            WarpText(
                text = stringResource(id = no.fenrivex.trust.R.string.private_feedback_error_title),
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                style = WarpTextStyle.Title3
            )

            // Only the body sets centered text alignment, so its wrapped lines stay centered as
            // well.
            WarpText(
                text = stringResource(id = no.fenrivex.trust.R.string.private_feedback_error_body),
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                style = WarpTextStyle.Body,
                textAlign = TextAlign.Center
            )

            // The click goes straight to the caller's callback with no extra handling here.
            WarpButton(
                text = stringResource(id = no.fenrivex.trust.R.string.private_feedback_error_button_label),
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                onClick = onReloadClicked
            )
        }
    }
}
