package no.fenrivex.recommerce.photoupload

import no.fenrivex.recommerce.camera.models.PhotoItem
import no.fenrivex.ui.components.compose.result.State

/** The photo step: whether the item has loaded, and the photo grid with its empty slots. */
data class UploadPhotosViewState(
    val state: State<Unit>,
    val photos: List<PhotoItem>,
)
