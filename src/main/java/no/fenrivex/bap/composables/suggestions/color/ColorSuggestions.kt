/*
 * Chooses which suggestion sections to show under an ad, based on an experiment variant, and in
 * what order. Every section gets the same ad result and view model. The color suggestions section
 * also gets three view-model callbacks for viewing the section, clicking an ad and seeing all.
 */
package no.fenrivex.bap.composables.suggestions.color

import android.content.Context
import androidx.compose.runtime.Composable
import com.oblera.nmp.foundation.amplitude.ExperimentVariant
import no.fenrivex.bap.composables.suggestions.SuggestedAds
import no.fenrivex.bap.composables.suggestions.seller.SellersOtherAds
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.suggestions.SuggestedAdsContent
import no.fenrivex.bap.viewmodel.RecommerceViewModel

@Composable
fun ColorSuggestions(
    header: String,
    adResult: RecommerceResult.Recommerce,
    recommerceViewModel: RecommerceViewModel,
    variant: ExperimentVariant?,
    colorSuggestions: SuggestedAdsContent.ActiveContent
) {
    // A null variant, or any variant not listed, reaches the else branch and emits nothing, so
    // neither section appears.
    when (variant) {
        ExperimentVariant.COLOR_VARIANT_ONLY_COLOR -> {
            // The three trailing callbacks come after named arguments, so Kotlin binds them by
            // position and they must stay in SuggestedAds' parameter order.
            SuggestedAds(
                adResult = adResult,
                header = header,
                content = colorSuggestions,
                recommerceViewModel = recommerceViewModel,
                recommerceViewModel::onViewColorSuggestions,
                recommerceViewModel::onColorAdClick,
                recommerceViewModel::onSeeAllColorSuggestions
            )
        }

        ExperimentVariant.COLOR_VARIANT_COLOR_AND_SELLER -> {
            SuggestedAds(
                adResult = adResult,
                header = header,
                content = colorSuggestions,
                recommerceViewModel = recommerceViewModel,
                recommerceViewModel::onViewColorSuggestions,
                recommerceViewModel::onColorAdClick,
                recommerceViewModel::onSeeAllColorSuggestions
            )
            // The seller's other ads are emitted after the color suggestions, so they follow them
            // in composition order.
            SellersOtherAds(
                adResult = adResult,
                recommerceViewModel = recommerceViewModel,
            )
        }

        // This branch shows the same two sections as the branch above, but emits the seller's ads
        // first.
        ExperimentVariant.COLOR_VARIANT_SELLER_AND_COLOR -> {
            SellersOtherAds(
                adResult = adResult,
                recommerceViewModel = recommerceViewModel,
            )
            SuggestedAds(
                adResult = adResult,
                header = header,
                content = colorSuggestions,
                recommerceViewModel = recommerceViewModel,
                recommerceViewModel::onViewColorSuggestions,
                recommerceViewModel::onColorAdClick,
                recommerceViewModel::onSeeAllColorSuggestions
            )
        }

        // The control variant shows only the seller's other ads, so header and colorSuggestions go
        // unused here.
        ExperimentVariant.CONTROL -> {
            SellersOtherAds(
                adResult = adResult,
                recommerceViewModel = recommerceViewModel,
            )
        }

        else -> {}

    }
}
