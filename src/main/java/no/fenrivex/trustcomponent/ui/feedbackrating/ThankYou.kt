/*
 * Shows the confirmation after a review is sent. It is a centred column with a thanks title, a
 * subtitle and a full-width button that passes the tap straight to onClose. It holds no state and
 * sends no tracking itself.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.trustcomponent.R

/** The thanks after a review was sent; the button closes the form. */
@Composable
internal fun ThankYou(onClose: () -> Unit) {
    // The outer padding is space3 and the gap between items is space2. Horizontal centring affects
    // only the texts, because the button already fills the width.
    Column(
        modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space3),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        WarpText(text = stringResource(R.string.trust_thanks), style = WarpTextStyle.Title2)
        WarpText(text = stringResource(R.string.trust_thanks_subtitle), style = WarpTextStyle.Body)
        WarpButton(text = stringResource(R.string.trust_close_feedback_input), onClick = onClose, modifier = Modifier.fillMaxWidth())
    }
}
