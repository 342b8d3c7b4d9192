package no.fenrivex.realestate.gallery

/**
 * What a tap in a homes-for-sale gallery asks for: an image opened full screen, the video, the
 * virtual viewing or the floor plans. A `when` over this enum must handle all four values to be
 * exhaustive.
 */
enum class GalleryAction {
    IMAGE,
    VIDEO,
    VIEWING,
    FLOOR_PLAN
}

/** The name the homes-for-sale page's gallery callbacks give [GalleryAction]. */
typealias GalleryActionType = GalleryAction
