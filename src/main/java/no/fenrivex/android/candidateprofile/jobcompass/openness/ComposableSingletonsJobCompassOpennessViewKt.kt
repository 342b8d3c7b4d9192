/*
 * Holds a single stored composable lambda that draws the Warp left-arrow icon, so the same lambda
 * instance is reused rather than rebuilt.
 */
package no.fenrivex.android.candidateprofile.jobcompass.openness

import androidx.compose.runtime.Composable

import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources

internal object ComposableSingletonsJobCompassOpennessViewKt {
    // Back arrow icon
    internal val `lambda$1610479769`: @Composable () -> Unit = {
        WarpIcon(icon = WarpIconResources.arrowLeft)
    }
}
