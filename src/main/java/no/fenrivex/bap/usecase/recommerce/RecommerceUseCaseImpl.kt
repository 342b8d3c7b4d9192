/*
 * Builds the data for a recommerce ad page. get loads the ad view data first and returns its Left
 * unchanged if that fails. Otherwise it maps the ad, loads breadcrumbs and finance links, and
 * starts the buyers' tips fetch. It then branches on the ad's organisation flag and a feature
 * flag. Organisation ads get a company profile or a shop profile result. Other ads also load
 * shipping info and suggestions and work out ownership and visibility. The secondary fetches run
 * as children of a supervisorScope, so one failed child does not cancel its siblings.
 */
package no.fenrivex.bap.usecase.recommerce

import android.content.Context

import arrow.core.Either
import arrow.core.right

import com.oblera.nmp.companyprofile.CompanyProfileUseCase
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfileUseCase

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.rx2.await

import no.fenrivex.android.Feature
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.repository.BreadcrumbsService
import no.fenrivex.bap.repository.BuyersTipsService
import no.fenrivex.bap.usecase.UserVisibilityUseCase
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.finance.FinanceService
import no.fenrivex.nam2data.BapAdResponse
import no.fenrivex.nam2data.Nam2Service
import no.fenrivex.nam2data.RecommerceAd
import no.fenrivex.nam2data.RecommerceAdResponse
import no.fenrivex.nam2data.RecommerceAdViewData
import no.fenrivex.nam2data.toAd
import no.fenrivex.suggestions.model.suggestions.SuggestionsData
import no.fenrivex.suggestions.usecase.SuggestionsUseCase
import no.fenrivex.transactiontorget.UIService

/**
 * The generic catch in handleFinanceLinks is what this suppression covers; the constructor only
 * stores the services that get and its helpers call.
 */
@Suppress("TooGenericExceptionCaught")
internal class RecommerceUseCaseImpl(
    internal val context: Context,
    internal val nam2Service: Nam2Service,
    internal val shippingService: UIService,
    private val spidInfo: SpidInfo,
    private val userVisibilityUseCase: UserVisibilityUseCase,
    internal val shopProfileUseCase: RecommerceShopProfileUseCase,
    private val suggestionsUseCase: SuggestionsUseCase,
    internal val breadcrumbsService: BreadcrumbsService,
    internal val companyProfileUseCase: CompanyProfileUseCase,
    internal val buyersTipsService: BuyersTipsService,
    private val financeLinksService: FinanceService
) : RecommerceUseCase {

    /**
     * Only the ad fetch can produce a Left. Every later lookup either collapses to null through
     * getOrNull or is passed through as returned, so any other outcome is a Right.
     */
    override suspend fun get(adId: Long, isLoggedIn: Boolean): Either<Throwable, RecommerceResult> = supervisorScope {
        // The fetch is awaited on the next line, so nothing overlaps it; every later step needs
        // adViewData.
        val adResponse = async { fetchAdResponse(adId) }
        val adViewData = when (val result = adResponse.await()) {
            is Either.Left -> return@supervisorScope result
            is Either.Right -> result.value
        }
        // An ad that is neither a BapAdResponse nor a RecommerceAdResponse throws from error here,
        // and the exception leaves get instead of becoming a Left.
        val recommerceAd = mapToRecommerceAd(adViewData)
        // Awaited straight away, so breadcrumbs finish before buyers' tips or finance links start.
        val breadcrumbs = async { fetchBreadcrumbs(adViewData, adId) }
        val breadcrumb = breadcrumbs.await()
        // Started here and awaited inside each branch, so it runs alongside the finance-link call
        // and the branch-specific fetches.
        val buyersTips = async { fetchBuyersTipResponse(adId) }
        // This suspends the parent coroutine rather than running as a child; any Exception or
        // non-successful response yields null.
        val financeLinkData = handleFinanceLinks(adId)

        // Both predicates require meta.isOrganisation and differ only in the feature flag, so at
        // most one is true. For example, an organisation ad with the flag supported takes this
        // branch, with the flag off it takes the next one, and a non-organisation ad always
        // reaches the final branch.
        if (isWebStore(adViewData)) {
            val companyProfileResultDeferred = async { fetchCompanyProfileResponse(adId) }
            val meta = adViewData.meta
            val companyProfileModels = companyProfileResultDeferred.await().getOrNull()
            val buyersTipsModel = buyersTips.await().getOrNull()
            val vertical = PulseVerticalHelper.verticalFromAdType(adViewData.ad.adViewType)
            RecommerceResult.RecommerceShopProfileAd(
                ad = recommerceAd,
                meta = meta,
                vertical = vertical,
                buyersTips = buyersTipsModel,
                breadcrumbs = breadcrumb,
                financeLinksData = financeLinkData,
                companyProfile = companyProfileModels
            ).right()
        } else if (isShopProfile(adViewData)) {
                val shopProfileResultDeferred = async { fetchShopProfileResponse(adId) }
                val meta = adViewData.meta
                val shopProfileResponse = shopProfileResultDeferred.await().getOrNull()
                val buyersTipsModel = buyersTips.await().getOrNull()
                // The vertical is fixed here instead of being derived from adViewType. No finance
                // links are passed, and companyProfile is explicitly null.
                val vertical = PulseVerticalHelper.Recommerce.recommerceWebstore
                RecommerceResult.RecommerceShopProfileAd(
                    ad = recommerceAd,
                    meta = meta,
                    vertical = vertical,
                    buyersTips = buyersTipsModel,
                    breadcrumbs = breadcrumb,
                    shopProfile = shopProfileResponse,
                    companyProfile = null
                ).right()
        } else {
            // Shipping and suggestions start together; suggestions are used as returned, while
            // shipping info is unwrapped with getOrNull below.
            val shippingLocation = async { fetchShippingInfo(adId) }
            val suggestionsDeffered = async { loadSuggestions(adId) }
            val suggestion = suggestionsDeffered.await()

            val meta = adViewData.meta
            val buyersTipsModel = buyersTips.await().getOrNull()
            val shippingInfo = shippingLocation.await().getOrNull()
            // Ownership is a plain equality of the ad's ownerId with the signed-in user id from
            // spidInfo.
            val isOwner = adViewData.meta.ownerId == spidInfo.finnUserId
            val userVisibility = userVisibilityUseCase.getUserVisibility(adViewData, isLoggedIn)
            val vertical = PulseVerticalHelper.verticalFromAdType(adViewData.ad.adViewType)
            RecommerceResult.Recommerce(
                ad = recommerceAd,
                meta = meta,
                vertical = vertical,
                buyersTips = buyersTipsModel,
                breadcrumbs = breadcrumb,
                financeLinksData = financeLinkData,
                shippingInfo = shippingInfo,
                isLoggedIn = isLoggedIn,
                isOwner = isOwner,
                userVisibility = userVisibility,
                suggestionsData = suggestion,
            ).right()
        }
    }

    internal suspend fun fetchSuggestions(adId: Int): SuggestionsData = suggestionsUseCase.getAds(adId)

    /**
     * Only these two response types are mappable; both expose their own toAd.
     */
    private fun mapToRecommerceAd(result: RecommerceAdViewData): RecommerceAd = when (val ad = result.ad) {
        is BapAdResponse -> ad.toAd()
        is RecommerceAdResponse -> ad.toAd()
        else -> error("Unexpected ad type ${ad.adViewType}")
    }

    internal fun isBapLegacy(adData: RecommerceAdViewData) = adData.ad is BapAdResponse

    private fun isShopProfile(adData: RecommerceAdViewData) =
        adData.meta.isOrganisation && !Feature.ENABLE_RECOM_PRO_LEGACY_SHOP_PROFILES.isSupported()

    private fun isWebStore(adData: RecommerceAdViewData) =
        adData.meta.isOrganisation && Feature.ENABLE_RECOM_PRO_LEGACY_SHOP_PROFILES.isSupported()

    /**
     * A successful response can still yield null if its body is null.
     */
    private suspend fun handleFinanceLinks(adId: Long): FinanceLinksData? = coroutineScope {
        try {
            val response = financeLinksService.getFinanceLinks(adId).await()
            if (response.isSuccessful) {
                response.body()
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }
}
