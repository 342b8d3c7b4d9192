package no.fenrivex.recommerce.camera.models

/**
 * The item as the creation flow keeps it between steps: its id, the eTag that the next partial
 * update must send, and the violations the server found in the last update.
 */
data class ItemResult(
    val id: Long,
    val eTag: String,
    val violations: List<ItemResultViolation> = emptyList(),
)
