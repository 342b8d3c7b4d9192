package no.fenrivex.camera.model

/** Where an ad's pictures were picked: the gallery or the camera. */
enum class PictureSource {
    GALLERY,
    CAMERA,
}
