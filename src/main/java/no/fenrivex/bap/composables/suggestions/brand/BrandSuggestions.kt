/*
 * Picks which suggestion sections appear for a recommerce ad from an experiment variant. Brand
 * suggestions go through SuggestedAds with the view model's brand handlers, and the seller's other
 * ads go through SellersOtherAds.
 */
package no.fenrivex.bap.composables.suggestions.brand

import androidx.compose.runtime.Composable
import com.oblera.nmp.foundation.amplitude.ExperimentVariant
import no.fenrivex.bap.composables.suggestions.SuggestedAds
import no.fenrivex.bap.composables.suggestions.seller.SellersOtherAds
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.suggestions.SuggestedAdsContent
import no.fenrivex.bap.viewmodel.RecommerceViewModel

/**
 * A null variant, and any variant not matched below, falls to the else branch.
 */
@Composable
fun BrandSuggestions(
    header: String,
    adResult: RecommerceResult.Recommerce,
    recommerceViewModel: RecommerceViewModel,
    variant: ExperimentVariant?,
    brandSuggestions: SuggestedAdsContent.ActiveContent
) {
    when (variant) {
        ExperimentVariant.BRAND_VARIANT_SELLER_AND_BRAND -> {
            // Composables appear in call order, so brand suggestions show above the seller's other
            // ads. The three view model references route brand views, ad clicks and see-all taps
            // to the brand handlers.
            SuggestedAds(
                adResult,
                header,
                brandSuggestions,
                recommerceViewModel,
                recommerceViewModel::onViewBrandSuggestions,
                recommerceViewModel::onBrandAdClick,
                recommerceViewModel::onSeeAllBrandSuggestions
            )
            SellersOtherAds(adResult, recommerceViewModel)
        }

        ExperimentVariant.BRAND_VARIANT_ONLY_BRAND -> {
            // This is the same call as the combined variant, only without the seller section.
            SuggestedAds(
                adResult,
                header,
                brandSuggestions,
                recommerceViewModel,
                recommerceViewModel::onViewBrandSuggestions,
                recommerceViewModel::onBrandAdClick,
                recommerceViewModel::onSeeAllBrandSuggestions
            )
        }

        ExperimentVariant.CONTROL -> {
            // The control variant keeps only the seller's other ads, with no brand section.
            SellersOtherAds(adResult, recommerceViewModel)
        }

        // No experiment variant: nothing is shown
        else -> Unit
    }
}
