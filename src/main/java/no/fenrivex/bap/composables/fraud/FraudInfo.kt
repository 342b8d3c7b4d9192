/*
 * Shows a shop ad's fraud warning as a bold line, a body text naming the item, and a quiet link
 * button that hands the warning's url back to the caller rather than opening it itself.
 */
package no.fenrivex.bap.composables.fraud

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.R

/** The warning against fraud on a shop's ad: what to watch for when buying the item, and a link to the safety page. */
@Composable
fun FraudInfo(
    itemTitle: String,
    onFraudLinkClicked: (url: String) -> Unit,
) {
    // stringResource may only be called during composition, so the url is read here and captured
    // by the click lambda below.
    val url = stringResource(R.string.bap_fraud_info_link)
    Column(modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2)) {
        WarpText(text = stringResource(R.string.bap_fraud_info_bold), style = WarpTextStyle.BodyStrong)
        // itemTitle fills the format argument of the body string.
        WarpText(text = stringResource(R.string.bap_fraud_info_normal, itemTitle), style = WarpTextStyle.Body)
        WarpButton(
            text = stringResource(R.string.bap_fraud_info_link_label),
            onClick = { onFraudLinkClicked(url) },
            style = WarpButtonStyle.Quiet,
        )
    }
}
