package no.fenrivex.camera

/**
 * How the camera is opened, carried as JSON in its deep link (CameraFragment.createDeeplink):
 * with [multiplePhotos] the user takes several photos and confirms them; without it the first
 * photo is handed back at once.
 */
data class CameraMode(
    val multiplePhotos: Boolean = false,
)
