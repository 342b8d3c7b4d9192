package no.fenrivex.realestate.gallery

/**
 * A `when` over this enum must handle all three values to be exhaustive.
 */
enum class GalleryAction {
    VIDEO,
    VIEWING,
    FLOOR_PLAN
}
