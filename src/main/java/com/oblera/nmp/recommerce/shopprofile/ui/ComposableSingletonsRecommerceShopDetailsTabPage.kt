/*
 * Holds cached composable lambdas that preview the shop details tab and an all-services bottom
 * sheet with sample data. Each value is built once when the object is first used, so callers reuse
 * the same lambda instance. The sheet lambda passes the column-scoped content lambda to
 * `ModalBottomSheet`, so the two are used together.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import com.oblera.nmp.warp.theme.WarpTheme

object `ComposableSingletons$RecommerceShopDetailsTabPageKt` {
  @Suppress("unused")
  internal val `lambda$-2146552733`: @Composable () -> Unit =
    composableLambdaInstance(-2146552733, false) @Composable {
      // The page model comes from the sample builder, and both callbacks are empty, so taps in
      // this preview do nothing.
      val shopProfilePageModel = previewRecommerceShopProfilePageModel()
      RecommerceShopDetailsTabPage(
        shopProfilePageModel = shopProfilePageModel,
        callback = {
        },
        onTypeClicked = {
        },
      )
    } as (@Composable () -> Unit)

  /**
   * Column-scoped content for the sheet below. It fills the sheet with the sample selling points
   * from `providePreviewUniqueSellingPoints`.
   */
  @Suppress("unused")
  internal val `lambda$-1632260864`: @Composable ColumnScope.() -> Unit =
    composableLambdaInstance(-1632260864, false) @Composable { _: ColumnScope ->
      AllServicesBottomSheetContent(providePreviewUniqueSellingPoints())
    } as (@Composable ColumnScope.() -> Unit)

  @Suppress("unused")
  internal val `lambda$-968094147`: @Composable () -> Unit =
    composableLambdaInstance(-968094147, false) @Composable {
      // The sheet starts `Expanded`, and `skipHiddenState = true` removes the hidden state, so the
      // sheet stays open for the preview.
      val sheetState = rememberStandardBottomSheetState(
        initialValue = SheetValue.Expanded,
        skipHiddenState = true,
      )
      // `onDismissRequest` is empty, so a dismiss gesture changes nothing. The content is the
      // cached column lambda above.
      ModalBottomSheet(
        onDismissRequest = { },
        sheetState = sheetState,
        containerColor = WarpTheme.colors.background.default,
        content = `lambda$-1632260864`,
      )
    } as (@Composable () -> Unit)
}
