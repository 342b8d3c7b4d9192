/*
 * Stores three composable lambdas: camera permission rationale, storage permission denied and
 * camera permission denied screens, each given an empty callback, so their buttons do nothing.
 */
package no.fenrivex.camera.composables

import androidx.compose.runtime.Composable

@Suppress("ktlint")
object `ComposableSingletons$PermissionHandlingKt` {

  internal val `lambda$_967055101`: @Composable () -> Unit = {
    NeedsPermissionForCameraRationale(onGrantPermission = {})
  }

  internal val `lambda$662202084`: @Composable () -> Unit = {
    StoragePermissionDenied(onOpenSystemSettings = {})
  }

  internal val `lambda$_1128013497`: @Composable () -> Unit = {
    CameraPermissionDenied(onOpenSystemSettings = {})
  }
}
