package no.fenrivex.fashion.usecase

import no.fenrivex.fashion.model.ui.Level

/**
 * A failed fetch after the page has loaded, which the page reports once rather than showing in
 * place: the level it was for and whether it was a style's.
 */
data class FashionErrorEvent(
    val error: Throwable,
    val collectionId: String?,
    val level: Level = Level.Main,
    val isStyleRelated: Boolean = false,
)
