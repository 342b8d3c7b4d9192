/*
 * Holds three pairs of composable lambdas stored once as object fields. In each pair, the first
 * field renders one buyer-picker element with fixed arguments and callbacks that do nothing. The
 * second field draws the first inside a Surface with the theme's default background, reading the
 * inner field by name when it runs.
 */
package com.talvimex.communication.convopicker.ui

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.communication.convopicker.domain.UserItem

internal object `ComposableSingletons$PickBuyerItemsKt` {
  internal val `lambda$-243257521`: @Composable () -> Unit =
      composableLambdaInstance(-243257521, false) @Composable {
        PickBuyerHeader(message = "Velg brukeren du gjorde handelen med:")
      } as @Composable () -> Unit

  internal val `lambda$-266304780`: @Composable () -> Unit =
      composableLambdaInstance(-266304780, false) @Composable {
        Surface(color = WarpTheme.colors.background.default, content = `lambda$-243257521`)
      } as @Composable () -> Unit

  internal val `lambda$1456003733`: @Composable () -> Unit =
      composableLambdaInstance(1456003733, false) @Composable {
        // The user has id 0, an empty imageUrl and a null cognitoUserId, so the row is drawn with
        // no image address and no linked id.
        PickBuyerItem(pickedUser = UserItem(id = 0, imageUrl = "", name = "David", cognitoUserId = null), onUserClick = {})
      } as @Composable () -> Unit

  internal val `lambda$-935079046`: @Composable () -> Unit =
      composableLambdaInstance(-935079046, false) @Composable {
        Surface(color = WarpTheme.colors.background.default, content = `lambda$1456003733`)
      } as @Composable () -> Unit

  internal val `lambda$355872109`: @Composable () -> Unit =
      composableLambdaInstance(355872109, false) @Composable {
        // The click handler is empty, so tapping the none option has no effect here.
        PickBuyerNoneItem(onClickNone = {})
      } as @Composable () -> Unit

  internal val `lambda$-317707310`: @Composable () -> Unit =
      composableLambdaInstance(-317707310, false) @Composable {
        Surface(color = WarpTheme.colors.background.default, content = `lambda$355872109`)
      } as @Composable () -> Unit
}
