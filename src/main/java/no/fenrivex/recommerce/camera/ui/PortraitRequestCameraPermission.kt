/*
 * Keeps a modifier and a rotation state so the camera permission request can be composed later by
 * invoking this object with a callback.
 */
package no.fenrivex.recommerce.camera.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import no.fenrivex.recommerce.camera.ui.composables.RequestCameraPermission
import no.fenrivex.recommerce.camera.ui.composables.RotationState

internal class PortraitRequestCameraPermission(
    private val permissionModifier: Modifier,
    private val rotationState: RotationState
) {
    @Composable
    operator fun invoke(action: () -> Unit) {
        // The action passed in is wired to onGranted, and the stored modifier and rotation are
        // applied on each recomposition.
        RequestCameraPermission(
            modifier = permissionModifier,
            rotationState = rotationState,
            onGranted = action
        )
    }
}
