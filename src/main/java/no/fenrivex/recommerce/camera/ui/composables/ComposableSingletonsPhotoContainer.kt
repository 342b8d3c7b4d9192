/*
 * Stores three composable lambdas as singleton object fields. One draws a disabled-tinted image
 * icon inside a BoxScope. The other two draw PhotoContainer in portrait with no-op callbacks: one
 * with an empty list and one with two placeholders.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.camera.models.PlaceholderAddPhoto
import no.fenrivex.recommerce.camera.models.PlaceholderPlain

// Shared composable lambdas used by PhotoContainer and its sample renderings.
public object `ComposableSingletons$PhotoContainerKt` {
  /**
   * The BoxScope receiver means this lambda can only run as content of a Box-style layout; the
   * tint comes from the theme's disabled icon colour.
   */
  @Suppress("ktlint:standard:property-naming")
  internal val `lambda$164782667`: @Composable BoxScope.() -> Unit = {
    WarpIcon(
      iconResId = WarpIconResources.image,
      tint = WarpTheme.colors.icon.disabled,
    )
  }

  /**
   * Covers the case where PhotoContainer has no photos at all.
   */
  @Suppress("ktlint:standard:property-naming")
  internal val `lambda$1903301940`: @Composable () -> Unit = {
    PhotoContainer(
      photos = emptyList(),
      rotationState = RotationState.Portrait,
      onPhotoSelected = {},
      onPlaceholderClicked = {},
    )
  }

  /**
   * Passes 0 and 1 to the two placeholder types, so the list holds one add-photo entry and one
   * plain entry.
   */
  @Suppress("ktlint:standard:property-naming")
  internal val `lambda$767010002`: @Composable () -> Unit = {
    PhotoContainer(
      photos = listOf(PlaceholderAddPhoto(0), PlaceholderPlain(1)),
      rotationState = RotationState.Portrait,
      onPhotoSelected = {},
      onPlaceholderClicked = {},
    )
  }
}
