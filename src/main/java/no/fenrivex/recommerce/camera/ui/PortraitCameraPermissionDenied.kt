/*
 * Keeps a modifier and a rotation state so the camera-permission-denied screen can be shown later
 * by invoking this object with a retry action.
 */
package no.fenrivex.recommerce.camera.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import no.fenrivex.recommerce.camera.ui.composables.CameraPermissionDenied
import no.fenrivex.recommerce.camera.ui.composables.RotationState

internal class PortraitCameraPermissionDenied(
    private val permissionModifier: Modifier,
    private val rotationState: RotationState
) {
    @Composable
    operator fun invoke(action: () -> Unit) {
        // The action passed in becomes onRequestAgain, and the stored modifier and rotation are
        // reused on each recomposition.
        CameraPermissionDenied(
            modifier = permissionModifier,
            rotationState = rotationState,
            onRequestAgain = action
        )
    }
}
