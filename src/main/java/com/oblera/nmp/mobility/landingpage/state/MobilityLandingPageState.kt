/*
 * Holds all of the landing page's screen state in one immutable value, which the view model
 * replaces through copy. It starts out loading with every block null. A failed load sets error,
 * and a toast stays set until the screen reports it shown.
 */
package com.oblera.nmp.mobility.landingpage.state

import androidx.annotation.StringRes
import com.oblera.nmp.marketmodels.MarketType
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityEvergreenModel
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLandingPageCategory
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLandingPageCollection
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLandingPageLastSearch
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLandingPageRecommendation
import com.oblera.nmp.mobility.landingpage.domain.models.TjmLandingPageBannerData

data class MobilityLandingPageState(
    val loading: Boolean = true,
    val error: Boolean = false,
    val title: String? = null,
    val marketType: MarketType = MarketType.UNKNOWN,
    val categories: MobilityLandingPageCategory? = null,
    val lastSearches: MobilityLandingPageLastSearch? = null,
    val collections: MobilityLandingPageCollection? = null,
    val recommendations: MobilityLandingPageRecommendation? = null,
    val evergreenModel: MobilityEvergreenModel? = null,
    val tjmGuideEntry: TjmLandingPageBannerData? = null,
    val toast: Toast? = null,
) {
    /**
     * Equality is by message resource, so two toasts with the same message compare equal and one
     * ToastShow clears either.
     */
    data class Toast(@StringRes val messageRes: Int)
}
