/*
 * Caches composable lambdas for the shop profile page. Three are icons: a small up arrow, a left
 * arrow and a share icon. The fourth renders the full page view with sample data. That preview
 * remembers a staggered-grid state, wraps the sample listings and an empty review list in
 * `State.Success`, and supplies no-op handlers for every callback.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State

import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState

object `ComposableSingletons$RecommerceShopProfilePageViewKt` {
  @Suppress("unused")
  internal val `lambda$-1550099180`: @Composable () -> Unit =
    composableLambdaInstance(-1550099180, false) @Composable {
      // The up arrow is drawn at the theme's small icon size rather than the default size.
      WarpIcon(
        icon = WarpIconResources.arrowUp,
        size = WarpTheme.dimensions.icon.small,
      )
    } as (@Composable () -> Unit)

  @Suppress("unused")
  internal val `lambda$-910333075`: @Composable () -> Unit =
    composableLambdaInstance(-910333075, false) @Composable {
      // A left-arrow icon at the default size.
      WarpIcon(
        icon = WarpIconResources.arrowLeft,
      )
    } as (@Composable () -> Unit)

  @Suppress("unused")
  internal val `lambda$-741576684`: @Composable () -> Unit =
    composableLambdaInstance(-741576684, false) @Composable {
      // A new icon resource is built from the share icon's vector and description, so it draws and
      // announces the same as the shared share icon.
      WarpIcon(
        icon = WarpIconResource(
          WarpIconResources.share.vector,
          WarpIconResources.share.description,
        ),
      )
    } as (@Composable () -> Unit)

  @Suppress("unused")
  internal val `lambda$-1953551548`: @Composable () -> Unit =
    composableLambdaInstance(-1953551548, false) @Composable {
      val preview = previewRecommerceShopProfilePageModel()
      // `rememberLazyStaggeredGridState` keeps the grid scroll position across recompositions.
      // This state is passed as `shopDetailsTabResult`.
      val shopDetailsTabResult = rememberLazyStaggeredGridState()
      // Reviews succeed with an empty list, and `reviewsCount` and `selectedShopType` are `null`.
      // Feedback and shop-type chips are empty, and every handler ignores its arguments.
      RecommerceShopProfilePageView(
        model = preview,
        shopDetailsTabResult = shopDetailsTabResult,
        shopListingsTabResult = State.Success(previewSellersItems()),
        reviewsResult = State.Success(emptyList()),
        reviewsCount = null,
        showVerticalScrolling = false,
        onScrolledToEnd = { },
        onTabChanged = { _, _, _, _ -> },
        onFavouriteButtonClicked = { _, _, _, _, _ -> },
        onGoToWebsiteButtonClicked = { _, _ -> },
        onSendMessageButtonClicked = { _, _, _, _ -> },
        onRetryButtonClicked = { },
        onImageClicked = { _, _, _ -> },
        onImagesScrolled = { _, _ -> },
        showState = { _ -> },
        onTypeClicked = { },
        selectedShopType = null,
        feedbackList = emptyList(),
        errorMessage = { },
        shopName = { },
        shopTypeChips = emptyList(),
        onShopListingFilterSelected = { },
        onLoadingFavouriteButtonClicked = { },
      )
    } as (@Composable () -> Unit)
}
