/*
 * Holds one shared composable lambda that draws the Warp arrow-left icon.
 */
package no.fenrivex.android.candidateprofile.jobcompass.aspirations

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources

internal object ComposableSingletons {

    /**
     * Created once with the object, so each reference gets the same lambda instance.
     */
    val lambda: @ComposableTarget(applier = "androidx.compose.ui.UiComposable") @Composable () -> Unit =
        @Composable {
            WarpIcon(
                icon = WarpIconResources.arrowLeft
            )
        }
}
