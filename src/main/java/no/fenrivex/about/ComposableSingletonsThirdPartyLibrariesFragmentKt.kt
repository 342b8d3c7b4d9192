/*
 * Holds one composable lambda that shows the left-arrow icon from WarpIconResources.
 */
package no.fenrivex.about

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources

@Suppress("ktlint", "detekt")
internal object `ComposableSingletons$ThirdPartyLibrariesFragmentKt` {
  val `lambda$-2057452609`: @Composable () -> Unit = {
      WarpIcon(icon = WarpIconResources.arrowLeft)

    }
}
