/*
 * Picks which suggestion sections to show for a recommerce result. The brand and color sections
 * are each drawn only when their content is ActiveContent, so both can appear together. When color
 * is not active, the seller's other ads are shown, but only if neither brand nor color content is
 * active.
 */
package no.fenrivex.bap.composables.suggestions

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import no.fenrivex.bap.R
import no.fenrivex.bap.composables.suggestions.brand.BrandSuggestions
import no.fenrivex.bap.composables.suggestions.color.ColorSuggestions
import no.fenrivex.bap.composables.suggestions.seller.SellersOtherAds
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.suggestions.SuggestedAdsContent
import no.fenrivex.bap.viewmodel.RecommerceViewModel

@Composable
fun Suggestions(recommerceViewModel: RecommerceViewModel, adResult: RecommerceResult) {
    // Only the Recommerce case is handled, so any other result draws nothing.
    when (adResult) {
        is RecommerceResult.Recommerce -> {
            val brandSuggestions = adResult.brandSuggestions
            if (brandSuggestions is SuggestedAdsContent.ActiveContent) {
                val filter = brandSuggestions.titleFilter
                BrandSuggestions(
                    stringResource(R.string.bap_brand_suggestions_title, filter ?: ""),
                    adResult,
                    recommerceViewModel,
                    brandSuggestions.experimentVariant,
                    brandSuggestions,
                )
            }

            val colorSuggestions = adResult.colorSuggestions
            if (colorSuggestions is SuggestedAdsContent.ActiveContent) {
                val filter = colorSuggestions.titleFilter
                ColorSuggestions(
                    stringResource(R.string.bap_color_suggestions_title, filter.orEmpty().lowercase()),
                    adResult,
                    recommerceViewModel,
                    colorSuggestions.experimentVariant,
                    colorSuggestions,
                )
            } else {
                // Reached whenever color is not active, even if brand is active, so the check
                // inside still has to decide.
                NoActiveAdSuggestions(adResult, recommerceViewModel)
            }
        }
    }
}

@Composable
private fun NoActiveAdSuggestions(
    adResult: RecommerceResult.Recommerce,
    recommerceViewModel: RecommerceViewModel,
) {
    val notActiveContent = listOf(SuggestedAdsContent.NoActiveContent, SuggestedAdsContent.Error)

    // For example, active brand with color NoActiveContent shows only the brand section. If both
    // are Error, the seller's other ads are shown.
    if (notActiveContent.contains(adResult.brandSuggestions) && notActiveContent.contains(adResult.colorSuggestions)) {
        SellersOtherAds(adResult, recommerceViewModel)
    }
}
