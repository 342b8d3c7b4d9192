/*
 * Shows the trust summary component inside the app theme, passing on the user id, click handler
 * and padding, and logs any error it reports instead of showing it.
 */
package no.fenrivex.android.profile.publicprofile

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.trustcomponent.ui.summary.TrustSummary

@Composable
fun FinnTrustSummary(sdrnUserId: String, onClick: () -> Unit, paddingValues: PaddingValues) = NMPTheme {
    TrustSummary(
        sdrnUserId = sdrnUserId,
        onClick = onClick,
        padding = paddingValues,
        onError = { error -> NmpLog.e("FinnTrustSummary", error.error) }
    )
}
