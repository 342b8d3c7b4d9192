/*
 * Lays out two information boxes on one private layout. The shipment insurance box takes its
 * title, text and link text from an Insurance object, while the accident insurance offer takes its
 * strings directly and adds an HTML caption. Both go through InfoBox, which draws a tinted,
 * rounded column and shows the link button only when a link text is given.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

/** The shipment's insurance in a box, with its link to the insurer's page. */
@Composable
fun InsuranceInfoBox(insurance: Insurance, onInsuranceLinkClick: () -> Unit) {
    InfoBox(insurance.title, insurance.text, insurance.linkText, onInsuranceLinkClick)
}

/** The accident insurance offer: its title, its text, the provider (as HTML) and the link that adds it. */
@Composable
fun AccidentInsurance(title: String, text: String, htmlResource: String, linkText: String, onClick: () -> Unit) {
    InfoBox(title, text, linkText, onClick) {
        // The provider HTML goes into the extra slot, so it sits between the body text and the
        // link button.
        TextWithHtmlTags(text = htmlResource, style = WarpTextStyle.Caption)
    }
}

@Composable
private fun InfoBox(title: String, text: String, linkText: String?, onClick: () -> Unit, extra: @Composable () -> Unit = {}) {
    // Padding comes before the background, so a space2 margin on the start, top and end stays
    // untinted. The padding after it insets the content inside the tinted area. There is no bottom
    // margin.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = WarpTheme.dimensions.space2, top = WarpTheme.dimensions.space2, end = WarpTheme.dimensions.space2)
            .background(WarpTheme.colors.background.infoSubtle, RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
            .padding(WarpTheme.dimensions.space2),
    ) {
        WarpText(text = title, style = WarpTextStyle.CaptionStrong)
        TextWithHtmlTags(text = text, modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1), style = WarpTextStyle.Caption)
        extra()
        // A null linkText draws no button, so that box cannot be clicked at all.
        linkText?.let { WarpButton(text = it, onClick = onClick, style = WarpButtonStyle.Quiet, small = true) }
    }
}
