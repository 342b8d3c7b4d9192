/*
 * Declares the camera screen as a navigation destination that carries the CameraMode it opens in.
 */
package no.fenrivex.camera.navigation

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.camera.CameraMode

sealed interface CameraScreens : NavigationDestination {
    data class Camera(val cameraMode: CameraMode) : CameraScreens
}
