/*
 * Caches one composable lambda that renders a grid item view from a fixed sample shop item, for
 * preview use.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopItemModel

import no.fenrivex.android.track.pulse.event.PulseVertical

object `ComposableSingletons$RecommerceShopGridItemViewKt` {
  @Suppress("unused")
  internal val `lambda$-455861574`: @Composable () -> Unit =
    composableLambdaInstance(-455861574, false) @Composable {
      // The sample item uses fixed literal values, `null` in the fourth slot and an empty trailing
      // lambda.
      val item = RecommerceShopItemModel("Header", "Location", "€100", null, 1L, PulseVertical("someVertical")) {}
      RecommerceShopGridItemView(item)
    } as (@Composable () -> Unit)
}
