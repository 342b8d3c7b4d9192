/*
 * Holds the three outcomes of loading an ad in one sealed class, so a when over a result is
 * exhaustive and callers narrow with is or as? casts to reach a case's own fields.
 */
package no.fenrivex.bap.model

import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfileResponse
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.bap.repository.BuyersTips
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.nam2data.Meta
import no.fenrivex.nam2data.RecommerceAd
import no.fenrivex.suggestions.model.suggestions.SuggestionsData
import no.fenrivex.transactiontorget.ShippingInfoResponse

/**
 * What the recommerce object page shows for an ad: a private seller's ad, a shop's ad, or the
 * seller's own preview before publishing. The extras (tips, breadcrumbs, finance links, shipping,
 * profiles) are null where their lookup failed.
 */
sealed class RecommerceResult {
    /**
     * Every case carries these, so screens read result.ad or result.meta without knowing which
     * case they hold.
     */
    abstract val ad: RecommerceAd
    abstract val meta: Meta
    abstract val vertical: PulseVertical
    abstract val buyersTips: BuyersTips?

    data class Recommerce(
        override val ad: RecommerceAd,
        override val meta: Meta,
        override val vertical: PulseVertical,
        override val buyersTips: BuyersTips?,
        val breadcrumbs: AdRecommerceBreadcrumbListData?,
        val financeLinksData: FinanceLinksData?,
        val shippingInfo: ShippingInfoResponse?,
        val isLoggedIn: Boolean,
        val isOwner: Boolean,
        val userVisibility: UserVisibility?,
        val suggestionsData: SuggestionsData?,
    ) : RecommerceResult()

    /**
     * Where the brand shows no shop profile, ScreenMiddleSection hands companyProfile to the
     * company profile card instead; shopProfile and financeLinksData default to null.
     */
    data class RecommerceShopProfileAd(
        override val ad: RecommerceAd,
        override val meta: Meta,
        override val vertical: PulseVertical,
        override val buyersTips: BuyersTips?,
        val breadcrumbs: AdRecommerceBreadcrumbListData?,
        val financeLinksData: FinanceLinksData? = null,
        val shopProfile: RecommerceShopProfileResponse? = null,
        val companyProfile: CompanyProfileModels?,
    ) : RecommerceResult()

    /**
     * Has no isOwner or shipping info, so ScreenMiddleSection's casts to Recommerce fail for it:
     * isOwner reads false and neither the ship-it panel nor the profile section shows.
     */
    data class RecommercePreview(
        override val ad: RecommerceAd,
        override val meta: Meta,
        override val vertical: PulseVertical,
        val breadCrumbs: AdRecommerceBreadcrumbListData?,
        val userVisibility: UserVisibility?,
        override val buyersTips: BuyersTips? = null,
    ) : RecommerceResult()
}
