package no.fenrivex.camera.utils

/** An uploaded photo: the path the server gave it and its size in pixels as uploaded. */
data class PictureResult(
    val imagePath: String? = null,
    val width: Int = 0,
    val height: Int = 0,
)
