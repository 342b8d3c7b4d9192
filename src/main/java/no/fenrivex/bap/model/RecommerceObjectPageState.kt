package no.fenrivex.bap.model

import no.fenrivex.suggestions.model.recommendations.RecommendationItem

/**
 * What the recommerce object page shows beside its ad: the ad's id, whether the page is the
 * seller's preview, whether the user is logged in, the recommendations under the ad, whether the
 * buyer's tips are expanded and the state of the sticky call-to-action button.
 */
open class RecommerceObjectPageState(
    val adId: Long = 0L,
    val isPreview: Boolean = false,
    val isLoggedIn: Boolean = false,
    val recommendations: List<RecommendationItem> = emptyList(),
    val expandedBuyerTips: Boolean = false,
    val stickyCtaButton: StickyCtaButton = StickyCtaButton.Inactive,
) {
    fun copy(
        adId: Long = this.adId,
        isPreview: Boolean = this.isPreview,
        isLoggedIn: Boolean = this.isLoggedIn,
        recommendations: List<RecommendationItem> = this.recommendations,
        expandedBuyerTips: Boolean = this.expandedBuyerTips,
        stickyCtaButton: StickyCtaButton = this.stickyCtaButton,
    ): RecommerceObjectPageState =
        RecommerceObjectPageState(adId, isPreview, isLoggedIn, recommendations, expandedBuyerTips, stickyCtaButton)
}
