/*
 * Builds colour-based suggested ads from the colour experiment variant, a colour id and the ad's
 * product category. It returns NoActiveContent when any of the three is missing. Otherwise it
 * searches with colour, category and optional size parameters and passes the outcome to
 * getContent.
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
 * Use case that return color based suggestions
 */
public class ColorSuggestionsUseCase(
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
        val experimentVariant = experiments.getVariantForExperiment(AmplitudeExperiment.RECOM_BET_COLOR_ADS)
        // The AdColour id wins over the extras lookup, which uses the literal key "colour".
        val clothingColorId = color?.id ?: extras.getValueId("colour")
        val productCategory = breadcrumbs.mapProductCategory()
        // Unlike brand suggestions, a missing product category also stops the flow here, so colour
        // results are always scoped to a category.
        if (clothingColorId == null || productCategory == null || experimentVariant == null) {
            return SuggestedAdsContent.NoActiveContent
        }
        val colorSearchId = clothingColorId.toString()
        val sizeParam = size.mapSizeParams(extras)
        val colorParams = colorParams(productCategory, colorSearchId, sizeParam)
        val result = searchQuestRepository.getProfileOrSearch(
            SearchKey.SEARCH_ID_BAP_COMMON,
            colorParams
        ).getOrNull()
        // The displayed colour and the reported parameters fall back the same way the id does:
        // metadata params first, then the locally built map.
        return getContent(
            experimentVariant,
            result,
            color?.value ?: extras.getValue("colour"),
            result?.metadata?.params ?: colorParams,
            categories,
            adId
        )
    }

    /**
     * The category is non-null by the time this is called, so it is always added, while size is
     * added only when present.
     */
    private fun colorParams(
        productCategory: Map.Entry<String, String>,
        colorSearchId: String,
        sizeParam: Map.Entry<String, String>?
    ): Map<String, List<String>> {
        // An empty colour id returns an empty map, dropping the category and size as well.
        if (colorSearchId.isEmpty()) return mapOf()
        return buildMap {
            put(SEARCH_COLOUR_KEY, listOf(colorSearchId))
            put("rows", listOf("6"))
            put(productCategory.key, listOf(productCategory.value))
            if (sizeParam != null) {
                put(sizeParam.key, listOf(sizeParam.value))
            }
        }
    }
}
