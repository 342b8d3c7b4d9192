/*
 * Wraps no content in NMPTheme, so it shows only what the theme itself draws.
 */
package no.fenrivex.nmpmessaging.inbox

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.NMPTheme

@Composable
internal fun EmptyInboxView() {
  NMPTheme {
  }
}
