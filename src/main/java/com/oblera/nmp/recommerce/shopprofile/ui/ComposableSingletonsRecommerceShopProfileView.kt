/*
 * Caches composable lambdas for shop profile previews. Two render the profile view: one with
 * default sample data and one with no shop phone. Two render the contact views in a top-start
 * column: one with default data and one with a sample street address.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment

object `ComposableSingletons$RecommerceShopProfileViewKt` {
  @Suppress("unused")
  internal val `lambda$-1815425573`: @Composable () -> Unit =
    composableLambdaInstance(-1815425573, false) @Composable {
      // Renders the profile view with the sample view model's default values.
      RecommerceShopProfileView(viewModel = previewShopProfileViewModel())
    } as (@Composable () -> Unit)

  @Suppress("unused")
  internal val `lambda$2076294652`: @Composable () -> Unit =
    composableLambdaInstance(2076294652, false) @Composable {
      // Passing `shopPhone = null` shows how the profile renders when the shop has no phone
      // number.
      RecommerceShopProfileView(
        viewModel = previewShopProfileViewModel(shopPhone = null),
      )
    } as (@Composable () -> Unit)

  @Suppress("unused")
  internal val `lambda$-720866978`: @Composable () -> Unit =
    composableLambdaInstance(-720866978, false) @Composable {
      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        // Contact views built from the default sample view model.
        ContactViews(viewModel = previewShopProfileViewModel())
      }
    } as (@Composable () -> Unit)

  @Suppress("unused")
  internal val `lambda$691130898`: @Composable () -> Unit =
    composableLambdaInstance(691130898, false) @Composable {
      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        // The sample view model is given an explicit street address, so this preview shows the
        // contact views with an address set.
        ContactViews(
          viewModel = previewShopProfileViewModel(shopAddress = "Samplestreet 12, 1234 Sampletown")
        )
      }
    } as (@Composable () -> Unit)
}
