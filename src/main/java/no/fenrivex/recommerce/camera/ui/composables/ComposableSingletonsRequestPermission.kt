/*
 * Stores four composable lambdas as singleton object fields for the permission screens. Three are
 * identical RequestCameraPermission renderings, and one is a StoragePermissionDenied rendering,
 * all in portrait with a bare Modifier and no-op callbacks.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Shared composable lambdas that render the permission screens with fixed sample arguments.
public object `ComposableSingletons$RequestPermissionKt` {
  /**
   * Passing the bare Modifier companion applies no size, padding or other modification, so the
   * screen uses only its own layout.
   */
  @Suppress("ktlint:standard:property-naming")
  internal val `lambda$-2136294744`: @Composable () -> Unit = {
    RequestCameraPermission(
      modifier = Modifier,
      deviceOrientation = RotationState.Portrait,
      onGalleryClick = {},
    )
  }

  /**
   * Same arguments as the lambda above, so it renders the same output under a separate field.
   */
  @Suppress("ktlint:standard:property-naming")
  internal val `lambda$1408847962`: @Composable () -> Unit = {
    RequestCameraPermission(
      modifier = Modifier,
      deviceOrientation = RotationState.Portrait,
      onGalleryClick = {},
    )
  }

  @Suppress("ktlint:standard:property-naming")
  internal val `lambda$-1613424774`: @Composable () -> Unit = {
    RequestCameraPermission(
      modifier = Modifier,
      deviceOrientation = RotationState.Portrait,
      onGalleryClick = {},
    )
  }

  /**
   * onOpenSettings is a no-op here, so the settings action does nothing when tapped.
   */
  @Suppress("ktlint:standard:property-naming")
  internal val `lambda$-1567881490`: @Composable () -> Unit = {
    StoragePermissionDenied(
      modifier = Modifier,
      deviceOrientation = RotationState.Portrait,
      onOpenSettings = {},
    )
  }
}
