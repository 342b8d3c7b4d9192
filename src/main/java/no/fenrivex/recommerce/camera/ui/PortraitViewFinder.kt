/*
 * Captures everything the camera preview needs, then composes BasicCameraViewFinder on invocation
 * and reports that camera permission is granted. Zoom flows in both directions: the button state's
 * forced zoom goes in, and the finder's own zoom and minimum zoom come back through the callbacks.
 */
package no.fenrivex.recommerce.camera.ui

import androidx.camera.core.ImageCapture
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import no.fenrivex.recommerce.camera.models.ZoomButtonState
import no.fenrivex.recommerce.camera.ui.composables.BasicCameraViewFinder
import no.fenrivex.recommerce.camera.ui.composables.RotationState

internal class PortraitViewFinder(
    private val permissionModifier: Modifier,
    private val imageCapture: ImageCapture,
    private val rotationState: RotationState,
    private val zoomButtonState: ZoomButtonState,
    private val onCameraInternalZoomStateChanged: (Float) -> Unit,
    private val updateMinZoom: (Float) -> Unit,
    private val onCameraPermissionGiven: (Boolean) -> Unit
) {
    @Composable
    operator fun invoke() {
        // forceCameraZoom from the zoom button state overrides the camera zoom, while
        // updateZoomState and updateMinZoom carry the finder's zoom values back to the caller.
        BasicCameraViewFinder(
            modifier = permissionModifier,
            imageCapture = imageCapture,
            rotationState = rotationState,
            overrideZoom = zoomButtonState.forceCameraZoom,
            updateZoomState = onCameraInternalZoomStateChanged,
            updateMinZoom = updateMinZoom
        )
        // This runs in the composable body, so true is reported again on every recomposition, not
        // only the first time.
        onCameraPermissionGiven(true)
    }
}
