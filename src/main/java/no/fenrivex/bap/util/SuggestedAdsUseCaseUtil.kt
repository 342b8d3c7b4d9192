/*
 * Builds the suggested-ads content for an ad and derives search parameters from its extras.
 * getContent first wraps a nullable search result with mapToResult into Success or Error.
 * mapToSuggestions then drops the current ad, keeps the BAP entries and packs them with the
 * params, metadata and categories. The extension helpers read ad extras by id suffix, pick a
 * product category from breadcrumbs, and build a single size search parameter whose key and value
 * depend on the build flavor.
 */
package no.fenrivex.bap.util

import com.oblera.nmp.foundation.amplitude.ExperimentVariant
import no.fenrivex.android.Flavor
import no.fenrivex.bap.model.AdRecommerceBreadcrumbListData
import no.fenrivex.bap.model.suggestions.ResultItem
import no.fenrivex.bap.model.suggestions.SuggestedAdsContent
import no.fenrivex.bap.model.suggestions.SuggestedAdsData
import no.fenrivex.bap.model.suggestions.SuggestedAdsResult
import no.fenrivex.bap.model.suggestions.toResultItem
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.nam2data.AdExtra
import no.fenrivex.nam2data.Size
import no.ralrizo.search.quest.SearchResult
import no.ralrizo.search.quest.resultitem.BapResultEntry

/**
 * Kept as a string so validateSize can prefix it directly; it also parses it as the highest
 * leading digit allowed.
 */
const val MAX_SEARCH_SIZE = "5"
const val SIZE_SUFFIX = "_size"
const val SEARCH_SIZE_KEY = "clothing_size"
const val SEARCH_ROWS = "rows"
const val SEARCH_LIMIT = "6"

/**
 * The product category is the last entry of categories, or an empty string when the list is empty.
 */
fun getContent(
    experimentVariant: ExperimentVariant?,
    searchResult: SearchResult?,
    titleFilter: String? = null,
    params: Map<String, List<String>>,
    categories: List<String>,
    adId: Long,
) = mapToSuggestions(
    experimentVariant = experimentVariant,
    productCategory = categories.lastOrNull().orEmpty(),
    titleFilter = titleFilter,
    result = mapToResult(searchResult, params, categories),
    adId = adId
)

fun mapToSuggestions(
    experimentVariant: ExperimentVariant?,
    adId: Long,
    productCategory: String? = null,
    titleFilter: String? = null,
    result: SuggestedAdsResult?,
): SuggestedAdsContent {
    return if (result is SuggestedAdsResult.Success) {
        // Entry ids are strings, so the ad's own Long id is compared as text: 123 removes the
        // entry with id "123". A null entry list becomes empty.
        val resultEntries = result.data.resultEntries?.filterNot { it.id == adId.toString() }.orEmpty()

        // Emptiness is checked before filtering by type, so a list holding only non-BAP entries
        // still yields ActiveContent with an empty ads list.
        if (resultEntries.isNotNullOrEmpty()) {
            val bapResultEntries = resultEntries.filterIsInstance<BapResultEntry>()
            val mappedResultEntries: List<ResultItem> = bapResultEntries.map { it.toResultItem() }
            SuggestedAdsContent.ActiveContent(
                experimentVariant = experimentVariant,
                ads = mappedResultEntries,
                productCategory = productCategory,
                titleFilter = titleFilter,
                userAdsParams = result.data.params,
                metadata = result.data.metadata,
                categories = result.data.categories,
            )
        } else {
            SuggestedAdsContent.NoActiveContent
        }
    } else {
        // Any result other than Success, including null, maps to Error.
        SuggestedAdsContent.Error
    }
}


fun mapToResult(
    searchResult: SearchResult?,
    params: Map<String, List<String>>,
    categories: List<String>
): SuggestedAdsResult =
    if (searchResult != null) {
        SuggestedAdsResult.Success(
            data = SuggestedAdsData(
                result = searchResult,
                params = params,
                categories = categories,
            )
        )
    } else {
        SuggestedAdsResult.Error
    }

/**
 * Takes the first extra whose id contains the suffix anywhere, unlike getValueId, which needs it
 * at the end. No match or a null list gives an empty string.
 */
internal fun List<AdExtra>?.getValue(suffix: String): String =
    this?.find { it.id?.contains(suffix) == true }?.value.orEmpty()

internal fun List<AdExtra>?.getValueId(suffix: String): Long? =
    this?.find { it.id?.endsWith(suffix) == true }?.valueId

internal fun AdRecommerceBreadcrumbListData?.mapProductCategory(): Map.Entry<String, String>? {
    // For a repeated key, toMap keeps the later value; null when there are no breadcrumb
    // parameters ("name=value" each).
    return this?.breadcrumbList?.flatMap { breadcrumb ->
        breadcrumb.relatedParameters.mapNotNull { parameter ->
            parameter.split('=', limit = 2).takeIf { it.size == 2 }?.let { it[0] to it[1] }
        }
    }?.toMap().orEmpty()
        .entries
        .lastOrNull()
}

// FINN searches on a normalized clothing size; other flavors use the size id under the ad's own size key.
internal fun Size?.mapSizeParams(
    extras: List<AdExtra>?
): Map.Entry<String, String>? {
    val size = this
    val flavor = Flavor.fromBuildConfig()
    val extra = extras?.firstOrNull { it.id?.endsWith(SIZE_SUFFIX) == true }
    // On flavors other than FINN, a missing size extra leaves no key, and the function returns
    // null at once.
    val key = when (flavor) {
        Flavor.FINN -> SEARCH_SIZE_KEY
        else -> extra?.id ?: return null
    }

    val value: String? = when (flavor) {
        // The ad's size is tried first, and if it is null or invalid the extra's value is tried
        // next. For example, "7XL" becomes "5XL" and passes, while "38" stays "38" and is
        // rejected.
        Flavor.FINN -> size?.value?.validSize() ?: extra?.value?.validSize()
        else -> size?.id?.toString() ?: extra?.valueId?.toString()
    }

    // The pair is wrapped in a one-entry map only so it can be returned as a Map.Entry; a null
    // value gives null.
    return value?.let { mapOf(key to value) }?.entries?.firstOrNull()
}

private fun String.validSize(): String? {
    // Only these letter sizes count as valid, so numeric sizes never pass.
    val sizes = listOf("2XS", "XS", "S", "M", "L", "XL", "2XL", "3XL", "4XL", "5XL")
    return validateSize()?.takeIf { it in sizes }
}

// Takes the first size token and caps a leading digit at MAX_SEARCH_SIZE (e.g. "7XL" becomes "5XL").
private fun String.validateSize(): String? = uppercase()
    .split(regex = Regex("[\\s,./-]|og"))
    .map { it.trim() }
    .firstOrNull()?.let { string ->
        string.takeIf { it.firstOrNull()?.isDigit() == true && it.first().digitToInt() > MAX_SEARCH_SIZE.toInt() }
            ?.let { "$MAX_SEARCH_SIZE${it.drop(1)}" } ?: string
    }
