/*
 * Stores a composable lambda that shows OnCloseCameraDialog with both callbacks doing nothing.
 */
package no.fenrivex.camera.composables

import androidx.compose.runtime.Composable

@Suppress("ktlint")
object `ComposableSingletons$OnCloseCameraDialogKt` {

  internal val `lambda$1185233154`: @Composable () -> Unit = {
    OnCloseCameraDialog(onDismiss = {}, onConfirm = {})
  }
}
