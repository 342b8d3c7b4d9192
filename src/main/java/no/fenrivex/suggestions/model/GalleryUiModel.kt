package no.fenrivex.suggestions.model

import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.objectpage.gallery.GalleryData

/** The images of an ad as its gallery shows them. */
data class GalleryUiModel(
    val galleryData: ImmutableList<GalleryData>,
    val adId: Long,
)
