package no.fenrivex.camera.model

/** The camera lens that the preview and the captures use. */
enum class LensFacing {
    Front,
    Back,
}
