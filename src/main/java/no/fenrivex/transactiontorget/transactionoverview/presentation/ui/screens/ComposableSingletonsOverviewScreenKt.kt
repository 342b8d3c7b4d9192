/*
 * Holds two fixed composable lambdas for the overview screen: a search icon from the Warp icon
 * set, and a lazy-list item that adds vertical space.
 */
package no.fenrivex.transactiontorget.transactionoverview.presentation.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

internal object `ComposableSingletons$OverviewScreenKt` {
  val `lambda$-1201487586`: @Composable () -> Unit =
      {
        WarpIcon(icon = WarpIconResources.search)
      }

  /**
   * The Spacer has no size of its own, so its height in the list comes only from the bottom
   * padding of the theme's space1 dimension.
   */
  val `lambda$1946791100`: @Composable LazyItemScope.() -> Unit =
      {
        Spacer(modifier = Modifier.padding(bottom = WarpTheme.dimensions.space1))
      }
}
