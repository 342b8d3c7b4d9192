/*
 * Holds four composable lambdas, and each one hands its action callback to a single permission
 * screen: camera rationale, camera denied, storage rationale or storage denied. Because they are
 * properties of an object, each lambda is created once and the same instance is reused on every
 * read.
 */
package no.fenrivex.camera

import androidx.compose.runtime.Composable
import no.fenrivex.camera.composables.CameraPermissionDenied
import no.fenrivex.camera.composables.NeedsPermissionForCameraRationale
import no.fenrivex.camera.composables.NeedsPermissionForStorageRationale
import no.fenrivex.camera.composables.StoragePermissionDenied

// Shared composable lambdas for the permission prompts shown by FinnCamera
@Suppress("TopLevelPropertyNaming")
internal object ComposableSingletonsFinnCamera {
    /**
     * The action is passed through unchanged, so the wrapped composable decides when it runs.
     */
    internal val lambda1: @Composable (action: () -> Unit) -> Unit =
        { action: () -> Unit ->
            NeedsPermissionForCameraRationale(action)
        }

    internal val lambda2: @Composable (action: () -> Unit) -> Unit =
        { action: () -> Unit ->
            CameraPermissionDenied(action)
        }

    internal val lambda3: @Composable (action: () -> Unit) -> Unit =
        { action: () -> Unit ->
            NeedsPermissionForStorageRationale(action)
        }

    internal val lambda4: @Composable (action: () -> Unit) -> Unit =
        { action: () -> Unit ->
            StoragePermissionDenied(action)
        }
}
