package no.fenrivex.fashion.model.ui

import no.fenrivex.suggestions.model.suggestions.TrackingUi

/** A fashion page as shown: its collection, search, categories, filters and sections. */
data class FashionContentUi(
    val collectionId: String,
    val title: String,
    val description: String?,
    val currentLevel: Level,
    val search: SearchUi,
    val metaData: MetaDataUi,
    val categories: CategoriesUi?,
    val filters: FiltersUi,
    val clearAllFilters: FilterValueUi?,
    val sections: List<SectionUi>,
    val tracking: TrackingUi?,
    val paging: PagingUi?,
    val styleImage: StyleThemeUi? = null,
) {
    data class MetaDataUi(val params: Map<String, List<String>>, val resultCount: Int)

    data class FiltersUi(val allFilters: List<FilterUi>, val searchableFilters: Map<String, FilterUi>)

    data class PagingUi(val page: Int, val isEndOfPaging: Boolean)

    /** Whether any feed of the page holds a listing. */
    fun hasListings(): Boolean = sections.any { it is SectionUi.Feed && it.items.isNotEmpty() }
}
