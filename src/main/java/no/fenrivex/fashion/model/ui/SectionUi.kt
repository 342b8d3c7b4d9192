package no.fenrivex.fashion.model.ui

import no.fenrivex.suggestions.model.suggestions.AdItem

/** A section of a fashion page. */
sealed class SectionUi {
    abstract val uuid: String
    abstract val title: String?

    data class Hero(override val uuid: String, override val title: String?, val collections: List<FashionItemUi>) : SectionUi()

    data class Brands(override val uuid: String, override val title: String?, val brands: List<CategoryItemUi>) : SectionUi()

    data class Vibes(
        override val uuid: String,
        override val title: String?,
        val description: String?,
        val items: List<AdItem>,
    ) : SectionUi()

    data class Feed(override val uuid: String, override val title: String?, val items: List<AdItem>) : SectionUi()
}
