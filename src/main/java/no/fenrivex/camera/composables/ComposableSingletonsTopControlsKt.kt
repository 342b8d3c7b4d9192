/*
 * Stores a composable lambda showing TopControls with automatic flash, flash available, and empty
 * flash and close handlers.
 */
package no.fenrivex.camera.composables

import androidx.compose.runtime.Composable
import no.fenrivex.camera.model.FlashState

@Suppress("ktlint")
object `ComposableSingletons$TopControlsKt` {

  internal val `lambda$_625895710`: @Composable () -> Unit = {
    TopControls(
      flashState = FlashState.Automatic,
      hasFlash = true,
      onFlashClicked = {},
      onCloseClicked = {}
    )
  }
}
