/*
 * Keeps one composable lambda as a field of a singleton object, so every reference reuses the same
 * instance to draw BasicCameraViewFinder with fixed inputs.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.camera.core.ImageCapture
import androidx.compose.runtime.Composable

// Shared composable lambdas that render BasicCameraViewFinder with fixed sample arguments.
public object `ComposableSingletons$BasicCameraViewFinderKt` {
  /**
   * A new ImageCapture with default builder settings is built each time this body composes,
   * because it is not remembered; isLoadingCamera gets null rather than true or false.
   */
  @Suppress("ktlint:standard:property-naming")
  internal val `lambda$-48654021`: @Composable () -> Unit = {
    val imageCapture =
      ImageCapture.Builder().build()
    BasicCameraViewFinder(
      imageCapture = imageCapture,
      deviceOrientation = RotationState.Portrait,
      isLoadingCamera = null,
      onFlipCameraClicked = {},
      onTakePictureClicked = {},
    )
  }
}
