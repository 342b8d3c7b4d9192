/*
 * Holds a modifier and a rotation state so the storage permission request can be composed later by
 * invoking this object with a callback.
 */
package no.fenrivex.recommerce.camera.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import no.fenrivex.recommerce.camera.ui.composables.RequestStoragePermission
import no.fenrivex.recommerce.camera.ui.composables.RotationState

internal class PortraitRequestStoragePermission(
    private val permissionModifier: Modifier,
    private val rotationState: RotationState
) {
    @Composable
    operator fun invoke(action: () -> Unit) {
        // The action passed in becomes onGranted, and the same stored modifier and rotation go to
        // RequestStoragePermission on each recomposition.
        RequestStoragePermission(
            modifier = permissionModifier,
            rotationState = rotationState,
            onGranted = action
        )
    }
}
