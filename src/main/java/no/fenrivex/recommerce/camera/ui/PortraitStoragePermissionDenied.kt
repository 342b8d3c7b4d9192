/*
 * Holds a modifier and a rotation state so the storage-permission-denied screen can be shown later
 * by invoking this object with a retry action.
 */
package no.fenrivex.recommerce.camera.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import no.fenrivex.recommerce.camera.ui.composables.RotationState
import no.fenrivex.recommerce.camera.ui.composables.StoragePermissionDenied

internal class PortraitStoragePermissionDenied(
    private val permissionModifier: Modifier,
    private val rotationState: RotationState
) {
    @Composable
    operator fun invoke(action: () -> Unit) {
        // The action passed in is wired to onRequestAgain, and the stored modifier and rotation
        // are reused on each recomposition.
        StoragePermissionDenied(
            modifier = permissionModifier,
            rotationState = rotationState,
            onRequestAgain = action
        )
    }
}
