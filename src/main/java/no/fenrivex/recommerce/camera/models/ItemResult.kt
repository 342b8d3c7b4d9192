package no.fenrivex.recommerce.camera.models

import no.fenrivex.camera.utils.PictureResult

/**
 * The item as the creation flow keeps it between steps: its id, the eTag that the next partial
 * update must send, the violations the server found in the last update and the images the item
 * already holds (its shadow photos), where it was loaded.
 */
data class ItemResult(
    val id: Long,
    val eTag: String,
    val violations: List<ItemResultViolation> = emptyList(),
    val shadowPhotos: List<PictureResult>? = null,
)
