package no.fenrivex.fashion.model.ui

import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.ImageUi
import no.fenrivex.suggestions.model.suggestions.TrackingUi

/** A category (or brand) entry: the collection its link opens, its name and image, and whether it is selected. */
data class CategoryItemUi(
    val uuid: String,
    val collectionId: String?,
    val displayName: String,
    val selected: Boolean,
    val link: ExpandLinkUi?,
    val tracking: TrackingUi?,
    val image: ImageUi?,
)
