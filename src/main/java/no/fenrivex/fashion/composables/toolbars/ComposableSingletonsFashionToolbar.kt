/*
 * Holds two reusable composable lambdas: one that draws nothing and one that shows the search icon
 * through WarpIcon.
 */
package no.fenrivex.fashion.composables.toolbars

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpResources

object `ComposableSingletons$FashionToolbarKt` {
  internal val `lambda$1283295122`: @Composable () -> Unit = { }
  internal val `lambda$-1948915727`: @Composable () -> Unit = {
    WarpIcon(iconUi = WarpResources.icons.search)
  }
}
