/*
 * Holds two composable lambdas stored once as object fields. One renders
 * NoneOfTheseBottomSheetContent with a dismiss handler that does nothing, and the other draws that
 * first lambda inside a Surface painted with the theme's default background.
 */
package com.talvimex.communication.convopicker.ui

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.oblera.nmp.warp.theme.WarpTheme

internal object `ComposableSingletons$NoneOfTheseBottomSheetKt` {
  internal val `lambda$1152984216`: @Composable () -> Unit =
      composableLambdaInstance(1152984216, false) @Composable {
        NoneOfTheseBottomSheetContent(onDismiss = {})
      } as @Composable () -> Unit

  internal val `lambda$-536055213`: @Composable () -> Unit =
      composableLambdaInstance(-536055213, false) @Composable {
        Surface(color = WarpTheme.colors.background.default, content = `lambda$1152984216`)
      } as @Composable () -> Unit
}
