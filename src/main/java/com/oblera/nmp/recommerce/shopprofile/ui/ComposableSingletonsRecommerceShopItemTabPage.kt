/*
 * Caches composable lambdas for the shop item tab. Four of them are staggered-grid item bodies: a
 * loading state, a load-failed state, an empty-results state and a centred progress spinner. Two
 * are search and filter icons. The last builds a two-column staggered grid that calls
 * `sellersItems` with sample listings and no-op callbacks. Each value is created once at object
 * initialisation and reused afterwards, so callers that take these lambdas share the same
 * instances.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State

import no.fenrivex.dna.R

object `ComposableSingletons$RecommerceShopItemTabPageKt` {
  /**
   * The item body shows the Warp loading state and fills the whole cell through `fillMaxSize`.
   */
  @Suppress("unused")
  internal val `lambda$-268554923`: @Composable LazyStaggeredGridItemScope.() -> Unit =
    composableLambdaInstance(-268554923, false) @Composable { _: LazyStaggeredGridItemScope ->
      WarpState(
        modifier = Modifier.fillMaxSize(),
        type = WarpStateType.Loading,
      )
    } as (@Composable LazyStaggeredGridItemScope.() -> Unit)

  /**
   * This body fills the cell in the same way but shows the `LoadFailed` state type.
   */
  @Suppress("unused")
  internal val `lambda$-190433834`: @Composable LazyStaggeredGridItemScope.() -> Unit =
    composableLambdaInstance(-190433834, false) @Composable { _: LazyStaggeredGridItemScope ->
      WarpState(
        modifier = Modifier.fillMaxSize(),
        type = WarpStateType.LoadFailed,
      )
    } as (@Composable LazyStaggeredGridItemScope.() -> Unit)

  /**
   * This body shows the empty-result state. It uses a search icon and the `no_results_found`
   * string resource, which is resolved during composition so it follows the current locale.
   */
  @Suppress("unused")
  internal val `lambda$512624114`: @Composable LazyStaggeredGridItemScope.() -> Unit =
    composableLambdaInstance(512624114, false) @Composable { _: LazyStaggeredGridItemScope ->
      WarpState(
        modifier = Modifier.fillMaxSize(),
        icon = WarpResources.icons.search,
        title = stringResource(R.string.no_results_found),
      )
    } as (@Composable LazyStaggeredGridItemScope.() -> Unit)

  /**
   * This body centres a spinner horizontally and vertically. The outer and inner `Row` each add
   * `space2` of vertical padding, so the spinner has twice `space2` above it and twice `space2`
   * below it.
   */
  @Suppress("unused")
  internal val `lambda$2047936974`: @Composable LazyStaggeredGridItemScope.() -> Unit =
    composableLambdaInstance(2047936974, false) @Composable { _: LazyStaggeredGridItemScope ->
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .padding(
            vertical = WarpTheme.dimensions.space2,
          ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .padding(
              vertical = WarpTheme.dimensions.space2,
            ),
          horizontalArrangement = Arrangement.Center,
          verticalAlignment = Alignment.CenterVertically,
        ) {
          CircularProgressIndicator()
        }
      }
    } as (@Composable LazyStaggeredGridItemScope.() -> Unit)

  /**
   * A plain search icon with no receiver scope.
   */
  @Suppress("unused")
  internal val `lambda$920295732`: @Composable () -> Unit =
    composableLambdaInstance(920295732, false) @Composable {
      WarpIcon(
        icon = WarpIconResources.search,
      )
    } as (@Composable () -> Unit)

  /**
   * A filter icon declared with a `RowScope` receiver, so it can only be passed where row-scoped
   * content is expected.
   */
  @Suppress("unused")
  internal val `lambda$-566744358`: @Composable RowScope.() -> Unit =
    composableLambdaInstance(-566744358, false) @Composable { _: RowScope ->
      WarpIcon(
        icon = WarpIconResources.filter,
      )
    } as (@Composable RowScope.() -> Unit)

  /**
   * A preview grid with exactly two fixed columns.
   */
  @Suppress("unused")
  internal val `lambda$1540777141`: @Composable () -> Unit =
    composableLambdaInstance(1540777141, false) @Composable {
      LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
      ) {
        // The listings are a `State.Success` wrapping the sample sellers items. Recommended items,
        // sellers and active filters are empty lists, vertical scrolling is off and every callback
        // does nothing.
        sellersItems(
          recommendedItems = emptyList(),
          selectedDisplayOption = DisplayOption.Grid,
          sortByLabel = "Newest first",
          availableDisplayOptions = { },
          onSortByButtonClick = { },
          sellersListingsResult = State.Success(previewSellersItems()),
          showVerticalScrolling = false,
          onScrolledToEnd = { },
          sellers = emptyList(),
          isFilterApplied = { },
          onSellersFilterChanged = { },
          debugActiveFilters = emptyList(),
          scrollIndexStream = { },
          showState = { },
        )
      }
    } as (@Composable () -> Unit)
}
