/*
 * Holds one composable lambda that renders a SystemMessageItemView with a fixed fraud-warning
 * message. It is drawn on the theme's default background with space2 padding on every side.
 */
package no.fenrivex.nmpmessaging.conversation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.MessageType

object `ComposableSingletons$SystemMessageItemViewKt` {
  // Sample system message rendered as a fraud warning
  internal val `lambda$254604913`: @Composable (() -> Unit) = {
    Column(
      modifier = Modifier
        .background(color = WarpTheme.colors.background.default)
        .padding(all = WarpDimensions.space2),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // The message text is empty, and the header, body, action label and type are passed only
      // through the context map. Both callbacks are no-ops, so link or deeplink taps lead nowhere.
      SystemMessageItemView(
        messageItem = MessageItem(
          type = MessageType.SYSTEM.label,
          text = "",
          context = mapOf(
            "label" to "Review Now",
            "header" to "Unusual Login Attempt",
            "text" to "We've noticed a login attempt from an unrecognized device. Please verify your activity.",
            "type" to "FRAUD_WARNING"
          )
        ),
        onLinkClick = {},
        navigateWithDeeplink = {}
      )
    }
  }
}
