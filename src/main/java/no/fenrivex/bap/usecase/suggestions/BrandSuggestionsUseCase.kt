/*
 * Builds brand-based suggested ads. It reads the brand experiment variant and a brand id, taken
 * from the Brand object or else from the ad's extras, and returns NoActiveContent when either is
 * missing. Otherwise it builds search parameters from the brand, size and product category, runs
 * one search through the repository and passes the outcome to getContent.
 */
package no.fenrivex.bap.usecase.suggestions

import com.oblera.nmp.foundation.amplitude.AmplitudeExperiment
import com.oblera.nmp.foundation.amplitude.Experiments
import com.oblera.nmp.foundation.amplitude.getVariantForExperiment
import no.fenrivex.bap.model.AdRecommerceBreadcrumbListData
import no.fenrivex.bap.model.suggestions.SuggestedAdsContent
import no.fenrivex.bap.util.getContent
import no.fenrivex.bap.util.getValue
import no.fenrivex.bap.util.getValueId
import no.fenrivex.bap.util.mapProductCategory
import no.fenrivex.bap.util.mapSizeParams
import no.fenrivex.nam2data.AdColour
import no.fenrivex.nam2data.AdExtra
import no.fenrivex.nam2data.Brand
import no.fenrivex.nam2data.Size
import no.fenrivex.searchdata.SearchQuestRepository
import no.ralrizo.search.SearchKey

/**
 * Use case that return brand based suggestions
 */
public class BrandSuggestionsUseCase(
    private val searchQuestRepository: SearchQuestRepository
) : SuggestionsUseCase {
    override suspend fun getSuggestions(
        breadcrumbs: AdRecommerceBreadcrumbListData?,
        extras: List<AdExtra>?,
        brand: Brand?,
        color: AdColour?,
        size: Size?,
        experiments: Experiments,
        categories: List<String>,
        adId: Long
    ): SuggestedAdsContent {
        val variant = experiments.getVariantForExperiment(AmplitudeExperiment.RECOM_BET_BRAND_ADS)
        // The explicit Brand id takes priority, and the extras lookup keyed by BRAND_SUFFIX is
        // only the fallback.
        val brandId = brand?.id ?: extras.getValueId(BRAND_SUFFIX)
        // Both the variant and the id are required, so a missing one returns before any search is
        // made.
        if (variant == null || brandId == null) return SuggestedAdsContent.NoActiveContent
        val brandSearchId = brandId.toString()
        val sizeParam = size.mapSizeParams(extras)
        val productCat = breadcrumbs.mapProductCategory()
        val brandParams = brandParams(productCategory = productCat, clothingBrandId = brandSearchId, sizeParam)

        val searchResult = searchQuestRepository.getProfileOrSearch(
            SearchKey.SEARCH_ID_BAP_COMMON,
            brandParams
        ).getOrNull()

        // The display value follows the same order as the id: the Brand object first, then the
        // extras.
        val brandValue = brand?.value ?: extras.getValue(BRAND_SUFFIX)
        // The parameters reported in the result's metadata are preferred, and the locally built
        // map is used only when they are absent.
        val search = searchResult?.metadata?.params ?: brandParams
        val t = getContent(
            variant,
            searchResult,
            brandValue,
            search,
            categories,
            adId
        )
        return t
    }

    /**
     * Size and product category are optional here and are added only when present, unlike the
     * colour variant, which requires a category.
     */
    private fun brandParams(
        productCategory: Map.Entry<String, String>?,
        clothingBrandId: String,
        sizeParam: Map.Entry<String, String>?
    ): Map<String, List<String>> {
        // An empty id gives an empty map, which is still sent to the search.
        if (clothingBrandId.isEmpty()) return mapOf()
        return buildMap {
            put(SEARCH_BRAND_KEY, listOf(clothingBrandId))
            // The row count is a fixed value sent as a single-element list, like every other
            // parameter.
            put("rows", listOf("6"))
            if (sizeParam != null) {
                put(sizeParam.key, listOf(sizeParam.value))
            }
            if (productCategory != null) {
                put(productCategory.key, listOf(productCategory.value))
            }
        }
    }
}
