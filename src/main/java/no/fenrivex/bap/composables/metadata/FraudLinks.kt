/*
 * Shows a quiet button labelled as reporting the ad, whose tap only calls the caller's
 * onTapFraudLink.
 */
package no.fenrivex.bap.composables.metadata

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.R

/** The link that reports the ad as fraud. */
@Composable
fun FraudLinks(
    modifier: Modifier = Modifier,
    onTapFraudLink: () -> Unit,
) {
    // The horizontal space1 padding is added after the caller's modifier, so it sits inside
    // whatever that modifier sets.
    WarpButton(
        text = stringResource(R.string.bap_report_ad),
        onClick = onTapFraudLink,
        modifier = modifier.padding(horizontal = WarpTheme.dimensions.space1),
        style = WarpButtonStyle.Quiet,
    )
}
