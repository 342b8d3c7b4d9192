package no.fenrivex.recommerce.camera.models

/** The camera's zoom button: whether a zoom other than the default is on, its label and ratio, and whether the camera reports its zoom as it changes. */
data class ZoomButtonState(
    val active: Boolean,
    val zoomLevel: String,
    val zoomRatio: Float,
    val hasRealTimeZoom: Boolean,
)
