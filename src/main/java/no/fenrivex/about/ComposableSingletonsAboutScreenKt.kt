/*
 * Holds two composable lambdas as single shared instances: a left-arrow icon, and an
 * acknowledgement item titled "Title" with an empty action.
 */
package no.fenrivex.about

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpResources

@Suppress("ktlint", "detekt")
internal object `ComposableSingletons$AboutScreenKt` {
  val `lambda$-484535566`: @Composable () -> Unit = {
      WarpIcon(icon = WarpResources.icons.arrowLeft)

    }
  val `lambda$-1607399257`: @Composable () -> Unit = {
      AcknowledgementItem("Title", {})

    }
}
