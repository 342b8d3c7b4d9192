/*
 * Caches composable lambdas for the shop profile header. Two are padded icons: an external-link
 * icon in the inverted text colour and a messages icon in the link colour. The third renders the
 * header view with a sample page model inside a column on the default background.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

object `ComposableSingletons$RecommerceShopProfilePageHeaderViewKt` {
  @Suppress("unused")
  internal val `lambda$595269475`: @Composable () -> Unit =
    composableLambdaInstance(595269475, false) @Composable {
      // The `space1` end padding leaves a gap after the icon. The inverted text tint suits a
      // filled, contrasting surface behind it.
      WarpIcon(
        modifier = Modifier
          .padding(
            end = WarpTheme.dimensions.space1,
          ),
        icon = WarpIconResources.linkExternal,
        tint = WarpTheme.colors.text.inverted,
      )
    } as (@Composable () -> Unit)

  @Suppress("unused")
  internal val `lambda$-754141812`: @Composable () -> Unit =
    composableLambdaInstance(-754141812, false) @Composable {
      // Same spacing as the external-link icon, but tinted with the link text colour.
      WarpIcon(
        modifier = Modifier
          .padding(
            end = WarpTheme.dimensions.space1,
          ),
        icon = WarpIconResources.messages,
        tint = WarpTheme.colors.text.link,
      )
    } as (@Composable () -> Unit)

  @Suppress("unused")
  internal val `lambda$1071869412`: @Composable () -> Unit =
    composableLambdaInstance(1071869412, false) @Composable {
      // The column paints the default background behind the header, so the preview does not fall
      // back to a transparent surface.
      Column(
        modifier = Modifier
          .background(color = WarpTheme.colors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        val preview = previewRecommerceShopProfilePageModel()
        // All three click callbacks ignore their arguments. The favourite and website callbacks
        // take four values each, and the message callback takes five.
        RecommerceShopProfilePageHeaderView(
          shopProfilePageModel = preview,
          onFavouriteButtonClicked = { _, _, _, _ ->
          },
          onGoToWebsiteButtonClicked = { _, _, _, _ ->
          },
          onSendMessageButtonClicked = { _, _, _, _, _ ->
          },
        )
      }
    } as (@Composable () -> Unit)
}
