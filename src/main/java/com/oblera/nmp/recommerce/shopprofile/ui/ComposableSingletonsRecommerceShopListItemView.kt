/*
 * Caches a composable that renders a list item view from a sample shop item, plus a wrapper that
 * shows that composable inside `NMPTheme`.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopItemModel
import com.oblera.nmp.warp.NMPTheme

import no.fenrivex.android.track.pulse.event.PulseVertical

object `ComposableSingletons$RecommerceShopListItemViewKt` {
  @Suppress("unused")
  internal val `lambda$-1768249514`: @Composable () -> Unit =
    composableLambdaInstance(-1768249514, false) @Composable {
      // The sample item is built with the same literal values as the grid item preview.
      val item = RecommerceShopItemModel("Header", "Location", "€100", null, 1L, PulseVertical("someVertical")) {}
      RecommerceShopListItemView(item)
    } as (@Composable () -> Unit)

  @Suppress("unused")
  internal val `lambda$629731408`: @Composable () -> Unit =
    composableLambdaInstance(629731408, false) @Composable {
      // Passes the cached item lambda as the theme content, so the item is drawn with the theme's
      // values.
      NMPTheme(
        content = `lambda$-1768249514`,
      )
    } as (@Composable () -> Unit)
}
