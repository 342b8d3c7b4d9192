package no.fenrivex.bap.composables.suggestions.seller

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import no.fenrivex.bap.R
import no.fenrivex.bap.composables.suggestions.SuggestedAds
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.suggestions.SuggestedAdsContent
import no.fenrivex.bap.viewmodel.RecommerceViewModel

@Composable
fun SellersOtherAds(
    adResult: RecommerceResult.Recommerce,
    recommerceViewModel: RecommerceViewModel
) {
    // remember is keyed on adResult.sellersAds, so the value follows the current seller ads in this
    // composition. Anything but ActiveContent, such as NoActiveContent or Error, returns early and
    // draws nothing.
    val sellersAdsContent = remember(adResult.sellersAds) {
        adResult.sellersAds
    } as? SuggestedAdsContent.ActiveContent ?: return

    SuggestedAds(
        recommerceResult = adResult,
        title = stringResource(id = R.string.bap_seller_ads_title),
        suggestedAdsContent = sellersAdsContent,
        recommerceViewModel = recommerceViewModel,
        onViewed = recommerceViewModel::onViewSellerAds,
        onAdClicked = recommerceViewModel::onSellerAdClick,
        onQuestClicked = recommerceViewModel::onSeeAllSellerAds
    )
}
