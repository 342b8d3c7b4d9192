/*
 * Renders PickBuyerScreen in its Success, Loading and Error states with fixed data and callbacks
 * that do nothing. It also defines three small lambdas: a back-arrow icon, a pick-later label in
 * the link color, and a broadcast view. Each screen lambda is drawn inside a Surface with the
 * theme's default background. Only the two Success variants are wrapped again in a
 * CompositionLocalProvider that sets LocalInspectionMode to true for everything below them.
 */
package com.talvimex.communication.convopicker.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.communication.convopicker.R
import com.talvimex.communication.convopicker.domain.Mode
import com.talvimex.communication.convopicker.domain.UserItem
import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView

internal object `ComposableSingletons$PickBuyerScreenKt` {
  internal val `lambda$74595159`: @Composable () -> Unit =
      composableLambdaInstance(74595159, false) @Composable {
        // Only the icon argument is passed, so every other WarpIcon parameter keeps its default.
        WarpIcon(
          icon = WarpIconResources.arrowLeft,
        )
      } as @Composable () -> Unit

  /**
   * The RowScope receiver means this can only be called as content of a row-based slot. The text
   * is looked up from the pickbuyer_pick_later resource during composition.
   */
  internal val `lambda$126685384`: @Composable RowScope.() -> Unit =
      composableLambdaInstance(126685384, false, @Composable fun RowScope.() {
        WarpText(
          text = stringResource(R.string.pickbuyer_pick_later),
          color = WarpTheme.colors.text.link,
        )
      }) as @Composable RowScope.() -> Unit

  /**
   * The LazyItemScope receiver lets this lambda be used as a lazy-list item that shows the
   * broadcast view for BroadcastScope.ALL_PAGES.
   */
  internal val `lambda$1730666812`: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(1730666812, false, @Composable fun LazyItemScope.() {
        BroadcastView(BroadcastScope.ALL_PAGES)
      }) as @Composable LazyItemScope.() -> Unit

  internal val `lambda$621245888`: @Composable () -> Unit =
      composableLambdaInstance(621245888, false) @Composable {
        // PickBuyer mode with two users and an itemCount of 0. Both users have id 0, so nothing
        // here tells them apart by id.
        val uiState =
            PickBuyerUiState.Success(
              userList =
                  listOf(
                    UserItem(id = 0, imageUrl = "", name = "David", cognitoUserId = null),
                    UserItem(id = 0, imageUrl = "", name = "Anna", cognitoUserId = null),
                  ),
              mode = Mode.PickBuyer(externalItemId = "", sellerEmail = ""),
              itemCount = 0,
            )
        // Every callback is empty, so taps do nothing and the screen keeps showing the state built
        // above.
        PickBuyerScreen(
          uiState = uiState,
          onBackClick = {},
          onUserClick = { _ -> },
          onClickNone = {},
          onPickNowClick = {},
          onContractClick = {},
          onPickLaterClick = {},
        )
      } as @Composable () -> Unit

  internal val `lambda$-936534213`: @Composable () -> Unit =
      composableLambdaInstance(-936534213, false) @Composable {
        Surface(color = WarpTheme.colors.background.default, content = `lambda$621245888`)
      } as @Composable () -> Unit

  internal val `lambda$752540667`: @Composable () -> Unit =
      composableLambdaInstance(752540667, false) @Composable {
        // Sets LocalInspectionMode to true for the Surface and the screen below it, so any
        // composable there that reads it sees inspection mode as on.
        CompositionLocalProvider(
          LocalInspectionMode provides true,
          content = `lambda$-936534213`
        )
      } as @Composable () -> Unit

  internal val `lambda$1531934914`: @Composable () -> Unit =
      composableLambdaInstance(1531934914, false) @Composable {
        // Identical to the PickBuyer success state except for the mode: InviteToContractMotor
        // takes only an externalItemId. Comparing the two shows how the screen changes with the
        // mode alone.
        val uiState =
            PickBuyerUiState.Success(
              userList =
                  listOf(
                    UserItem(id = 0, imageUrl = "", name = "David", cognitoUserId = null),
                    UserItem(id = 0, imageUrl = "", name = "Anna", cognitoUserId = null),
                  ),
              mode = Mode.InviteToContractMotor(externalItemId = ""),
              itemCount = 0,
            )
        PickBuyerScreen(
          uiState = uiState,
          onBackClick = {},
          onUserClick = { _ -> },
          onClickNone = {},
          onPickNowClick = {},
          onContractClick = {},
          onPickLaterClick = {},
        )
      } as @Composable () -> Unit

  internal val `lambda$-87441689`: @Composable () -> Unit =
      composableLambdaInstance(-87441689, false) @Composable {
        Surface(color = WarpTheme.colors.background.default, content = `lambda$1531934914`)
      } as @Composable () -> Unit

  internal val `lambda$417507879`: @Composable () -> Unit =
      composableLambdaInstance(417507879, false) @Composable {
        CompositionLocalProvider(
          LocalInspectionMode provides true,
          content = `lambda$-87441689`
        )
      } as @Composable () -> Unit

  internal val `lambda$-1556603498`: @Composable () -> Unit =
      composableLambdaInstance(-1556603498, false) @Composable {
        // The Loading state carries only a mode, with no user list or item count.
        val uiState =
            PickBuyerUiState.Loading(
              mode = Mode.PickBuyer(externalItemId = "", sellerEmail = ""),
            )
        PickBuyerScreen(
          uiState = uiState,
          onBackClick = {},
          onUserClick = { _ -> },
          onClickNone = {},
          onPickNowClick = {},
          onContractClick = {},
          onPickLaterClick = {},
        )
      } as @Composable () -> Unit

  internal val `lambda$-1727764079`: @Composable () -> Unit =
      composableLambdaInstance(-1727764079, false) @Composable {
        Surface(color = WarpTheme.colors.background.default, content = `lambda$-1556603498`)
      } as @Composable () -> Unit

  internal val `lambda$2010296970`: @Composable () -> Unit =
      composableLambdaInstance(2010296970, false) @Composable {
        // The Error state pairs the PickBuyer mode with an Exception whose message is "Something
        // wrong". The Loading and Error wrappers have no CompositionLocalProvider, so
        // LocalInspectionMode keeps whatever value the caller supplies.
        val uiState =
            PickBuyerUiState.Error(
              mode = Mode.PickBuyer(externalItemId = "", sellerEmail = ""),
              exception = Exception("Something wrong"),
            )
        PickBuyerScreen(
          uiState = uiState,
          onBackClick = {},
          onUserClick = { _ -> },
          onClickNone = {},
          onPickNowClick = {},
          onContractClick = {},
          onPickLaterClick = {},
        )
      } as @Composable () -> Unit

  internal val `lambda$-827866811`: @Composable () -> Unit =
      composableLambdaInstance(-827866811, false) @Composable {
        Surface(color = WarpTheme.colors.background.default, content = `lambda$2010296970`)
      } as @Composable () -> Unit
}
