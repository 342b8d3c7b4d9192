/*
 * Holds two shared composable lambdas: one shows the broadcast view for the accept-offer scope,
 * the other shows the same content inside NMPTheme.
 */
package no.fenrivex.transactiontorget.acceptoffer

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView

internal object ComposableSingletonsAcceptOfferView {

  internal val broadcastContent: @Composable () -> Unit = {
    BroadcastView(BroadcastScope.TJT_ACCEPT_OFFER)
  }

  internal val themedBroadcastContent: @Composable () -> Unit = {
    NMPTheme {
      broadcastContent.invoke()
    }
  }
}
