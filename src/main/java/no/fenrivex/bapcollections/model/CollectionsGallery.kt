package no.fenrivex.bapcollections.model

import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.suggestions.model.suggestions.TrackingUi

/** One picture of the collection's gallery: the ad it opens and the texts laid over it. */
data class CollectionsGalleryData(
    val itemId: String,
    val tracking: TrackingUi?,
    val url: String,
    val price: String?,
    val tradeType: String?,
    val description: String?,
)

/** The gallery of a collection's top row. */
data class CollectionsGalleryUiModel(
    val galleryData: ImmutableList<CollectionsGalleryData>,
    val title: String,
)

/** Where on a gallery picture the last tap fell. */
enum class LastTapedArea { NONE, LEFT, CENTER, RIGHT }
