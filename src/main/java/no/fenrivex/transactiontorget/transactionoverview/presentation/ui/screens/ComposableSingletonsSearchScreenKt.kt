/*
 * Holds fixed composable lambdas for the search screen: a search icon, lazy-list items for the
 * full-screen progress and loading-more states, a padded refresh icon, and a column that stacks
 * the error, loading-more and progress rows together. Each value is created once and reused, so it
 * carries no state between calls.
 */
package no.fenrivex.transactiontorget.transactionoverview.presentation.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

internal object `ComposableSingletons$SearchScreenKt` {
  val `lambda$-979112036`: @Composable () -> Unit =
      {
        WarpIcon(icon = WarpIconResources.search)
      }

  /**
   * Used as a lazy-list item so the full-screen progress indicator can be shown from inside the
   * result list.
   */
  val `lambda$391566034`: @Composable LazyItemScope.() -> Unit =
      {
        FullScreenProgress()
      }

  val `lambda$-52162295`: @Composable LazyItemScope.() -> Unit =
      {
        LoadingMoreRow()
      }

  /**
   * The end padding of the theme's space15 dimension sets the icon's spacing on its trailing side.
   */
  val `lambda$730418229`: @Composable () -> Unit =
      {
        val modifier = Modifier.padding(end = WarpTheme.dimensions.space15)
        Icon(
            imageVector = WarpResources.icons.refresh.vector,
            contentDescription = WarpResources.icons.ads.description,
            modifier = modifier,
        )
      }

  /**
   * Shows the error row, the loading-more row and the full-screen progress at once, spaced by
   * space2 and left-aligned, with space2 padding on every side.
   */
  val `lambda$-326521627`: @Composable () -> Unit =
      {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            modifier = Modifier.padding(WarpTheme.dimensions.space2),
        ) {
          // The retry callback is an empty lambda, so the action does nothing when tapped here.
          ErrorRow(
              "Try again",
              "Loading more results failed. Please try again.",
              {
              },
          )
          LoadingMoreRow()
          FullScreenProgress()
        }
      }
}
