package no.fenrivex.camera.model

import android.net.Uri

/** Where the camera screen goes next; CameraFragment.handleNavigationEvent carries it out. */
sealed interface NavigationEvent {
    /** Leaves the camera without photos. */
    data object Cancel : NavigationEvent

    /** Leaves the camera and hands [uris], the photos taken, to the screen that opened it. */
    data class Confirm(val uris: List<Uri>) : NavigationEvent

    /** Opens the app's system settings, where a denied camera permission is given. */
    data object Settings : NavigationEvent
}
