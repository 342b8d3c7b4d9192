/*
 * Turns the fashion API's response into the UI models the screens use. toCollectionContentUi is
 * the main path: it settles the level once, maps the filters once, and fills defaults where the
 * response leaves out search, paging or categories. Private helpers map levels, entries, filters,
 * values, hero items and sections, and the suggestions mappers handle links, tracking, images and
 * listings.
 */
package no.fenrivex.fashion.mapper

import no.fenrivex.fashion.model.data.Entry
import no.fenrivex.fashion.model.data.FashionItem
import no.fenrivex.fashion.model.data.FashionResponse
import no.fenrivex.fashion.model.data.Filter
import no.fenrivex.fashion.model.data.FilterValue
import no.fenrivex.fashion.model.data.Levels
import no.fenrivex.fashion.model.data.Section
import no.fenrivex.fashion.model.ui.CategoriesLevelUi
import no.fenrivex.fashion.model.ui.CategoriesUi
import no.fenrivex.fashion.model.ui.CategoryItemUi
import no.fenrivex.fashion.model.ui.FashionContentUi
import no.fenrivex.fashion.model.ui.FashionDataUi
import no.fenrivex.fashion.model.ui.FashionItemUi
import no.fenrivex.fashion.model.ui.FilterType
import no.fenrivex.fashion.model.ui.FilterUi
import no.fenrivex.fashion.model.ui.FilterValueUi
import no.fenrivex.fashion.model.ui.Level
import no.fenrivex.fashion.model.ui.SearchUi
import no.fenrivex.fashion.model.ui.SectionUi
import no.fenrivex.fashion.model.ui.StyleThemeUi
import no.fenrivex.suggestions.mapper.mapToExpandLinkUi
import no.fenrivex.suggestions.mapper.mapToTrackingUi
import no.fenrivex.suggestions.mapper.shared.toImageUi
import no.fenrivex.suggestions.mapper.toRecomItem

/** The param a page's query goes under when the response names no search. */
private const val DEFAULT_QUERY_ID = "q"

/**
 * Wraps the content as a loaded result; styles stays at its default.
 */
internal fun FashionResponse.toCollectionDataUi(): FashionDataUi.Success =
    FashionDataUi.Success(collection = toCollectionContentUi())

internal fun FashionResponse.toCollectionContentUi(): FashionContentUi {
    // The level is the Level whose value equals categories.currentLevel; missing categories or no
    // match give Level.Main.
    val level = Level.entries.firstOrNull { it.value == categories?.currentLevel } ?: Level.Main
    // Mapped once so that allFilters and searchableFilters hold the same FilterUi objects.
    val filterList = filters.orEmpty().map { it.toFilterUi() }
    // Without a search in the response, the query goes under "q" with an empty value and searches
    // within the metadata params. Category level 0 becomes the main row and level 1 the sub row;
    // any further levels are dropped, and missing ones give nulls. In searchableFilters, a
    // duplicate id keeps the last filter. Missing paging reads as page 1, end of paging.
    return FashionContentUi(
        collectionId = metadata.collectionId,
        title = title,
        description = description,
        currentLevel = level,
        search = search?.let { SearchUi(SearchUi.Query(it.query.id, it.query.value), it.params, it.placeholder) }
            ?: SearchUi(SearchUi.Query(DEFAULT_QUERY_ID, ""), metadata.params),
        metaData = FashionContentUi.MetaDataUi(metadata.params, metadata.resultCount),
        categories = categories?.let { categories ->
            CategoriesUi(
                currentLevel = level,
                baseCategoryTitle = categories.levels.getOrNull(0)?.title,
                subCategoryTitle = categories.levels.getOrNull(1)?.title,
                mainCategories = categories.levels.getOrNull(0)?.toCategoriesLevelUi(),
                subCategories = categories.levels.getOrNull(1)?.toCategoriesLevelUi(),
            )
        },
        filters = FashionContentUi.FiltersUi(
            allFilters = filterList,
            searchableFilters = filterList
                .filter { it.searchable }
                .associateBy { it.id },
        ),
        clearAllFilters = clearAllFilters?.toFilterValueUi(),
        sections = sections.mapNotNull { it.toSectionUi() },
        tracking = tracking?.mapToTrackingUi(),
        paging = paging?.let { FashionContentUi.PagingUi(it.page, it.isEndOfPaging) }
            ?: FashionContentUi.PagingUi(page = 1, isEndOfPaging = true),
        styleImage = styleImage?.let { StyleThemeUi(it.backgroundImage?.toImageUi()) },
    )
}

/**
 * The entries and the optional see-all entry all go through the same entry mapper.
 */
private fun Levels.toCategoriesLevelUi() = CategoriesLevelUi(
    entries = entries.map { it.toCategoryItemUi() },
    seeAll = seeAll?.toCategoryItemUi(),
)

/**
 * collectionId is the first value of the link's collectionId param; the name falls back to empty,
 * a null selected counts as false, and the icon image wins over the background image.
 */
private fun Entry.toCategoryItemUi() = CategoryItemUi(
    uuid = uuid,
    collectionId = link?.params?.get("collectionId")?.firstOrNull(),
    displayName = link?.text.orEmpty(),
    selected = selected == true,
    link = link?.mapToExpandLinkUi(),
    tracking = tracking?.mapToTrackingUi(),
    image = (image?.iconImage ?: image?.backgroundImage)?.toImageUi(),
)

/**
 * type matches a FilterType name regardless of case, so "dynamic_list" gives DYNAMIC_LIST; an
 * unknown type falls back to PILL. expanded and order keep their defaults.
 */
private fun Filter.toFilterUi() = FilterUi(
    id = uuid,
    name = name,
    displayName = displayName,
    type = FilterType.entries.firstOrNull { it.name.equals(type, ignoreCase = true) } ?: FilterType.PILL,
    values = values.map { it.toFilterValueUi() },
    clear = clear?.toFilterValueUi(),
    searchable = searchable,
)

/**
 * A field-for-field copy; the theme keeps only its colour id.
 */
private fun FilterValue.toFilterValueUi() = FilterValueUi(
    uuid = uuid,
    displayName = displayName,
    value = value,
    selected = selected,
    params = params,
    link = link?.mapToExpandLinkUi(),
    useless = useless,
    filterTheme = filterTheme?.let { FilterValueUi.FilterThemeUi(it.colourId) },
)

/**
 * link is mapped without a null check, and the style theme keeps only its background image.
 */
private fun FashionItem.toFashionItemUi() = FashionItemUi(
    uuid = uuid,
    title = title,
    description = description,
    link = link.mapToExpandLinkUi(),
    tracking = tracking?.mapToTrackingUi(),
    styleTheme = styleTheme?.let { StyleThemeUi(it.backgroundImage?.toImageUi()) },
)

/** Whether any of the filters has a value chosen. */
internal fun List<FilterUi>.hasFilteredUi(): Boolean = any { it.hasFiltered }

/** A section of a type that this app does not know is left out. */
private fun Section.toSectionUi(): SectionUi? = when (type.uppercase()) {
    "HERO" -> SectionUi.Hero(uuid, title, collections.map { it.toFashionItemUi() })
    "BRANDS" -> SectionUi.Brands(uuid, title, brands.map { it.toCategoryItemUi() })
    "VIBES" -> SectionUi.Vibes(uuid, title, description, items.map { it.toRecomItem() })
    "FEED" -> SectionUi.Feed(uuid, title, items.map { it.toRecomItem() }, description)
    else -> null
}
