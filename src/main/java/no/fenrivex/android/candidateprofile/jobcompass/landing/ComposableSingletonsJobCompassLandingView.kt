/*
 * Holds the left-arrow icon content that JobCompassLandingView reuses as a single shared
 * composable lambda.
 */
package no.fenrivex.android.candidateprofile.jobcompass.landing

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources

object `ComposableSingletons$JobCompassLandingViewKt` {
    // Left arrow icon content used by JobCompassLandingView.
    internal val `lambda$698890454`: @Composable () -> Unit = {
        WarpIcon(icon = WarpIconResources.arrowLeft)
    }
}
