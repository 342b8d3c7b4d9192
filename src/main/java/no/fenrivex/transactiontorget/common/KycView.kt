/*
 * Stacks a strong heading, a body paragraph and a secondary button in a full-width column. The
 * button only passes its tap to onClick, so starting the flow is up to the caller.
 */
package no.fenrivex.transactiontorget.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** The prompt to add a payout account (KYC): a heading, a paragraph and the button that starts it. */
@Composable
fun KycView(title: String, text: String, buttonText: String, onClick: () -> Unit) {
    // spacedBy puts space1 between each pair of children, with none above the first or below the
    // last.
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        WarpText(title, style = WarpTextStyle.BodyStrong)
        WarpText(text, style = WarpTextStyle.Body)
        WarpButton(text = buttonText, onClick = onClick, style = WarpButtonStyle.Secondary)
    }
}
