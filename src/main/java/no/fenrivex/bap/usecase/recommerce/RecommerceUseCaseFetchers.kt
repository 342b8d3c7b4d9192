/*
 * Wraps each of RecommerceUseCaseImpl's lookups in one suspend extension: most pass a service's
 * Either through for the caller to handle, while breadcrumbs and suggestions turn a failure into
 * null so the page loads without them.
 */
package no.fenrivex.bap.usecase.recommerce

import arrow.core.Either
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfileResponse
import no.fenrivex.bap.model.AdRecommerceBreadcrumbListData
import no.fenrivex.bap.repository.BuyersTips
import no.fenrivex.bap.util.createRecommerceBreadcrumbs
import no.fenrivex.nam2data.RecommerceAdViewData
import no.fenrivex.suggestions.model.suggestions.SuggestionsData
import no.fenrivex.transactiontorget.ShippingInfoResponse

// The lookups of RecommerceUseCaseImpl, each over one of its services.

internal suspend fun RecommerceUseCaseImpl.fetchAdResponse(adId: Long): Either<Throwable, RecommerceAdViewData> =
    nam2Service.getRecommerceAd(adId)

/** The older ads have no breadcrumbs at the service: theirs come from their own categories. */
internal suspend fun RecommerceUseCaseImpl.fetchBreadcrumbs(adViewData: RecommerceAdViewData, adId: Long): AdRecommerceBreadcrumbListData? =
    if (isBapLegacy(adViewData)) {
        // Built from the ad's own categories, with no network call.
        createRecommerceBreadcrumbs(context, adViewData)
    } else {
        // getOrNull maps a failed lookup to null, so the page shows no breadcrumbs instead of
        // failing.
        breadcrumbsService.getRecommerceBreadcrumbs(adId).getOrNull()
    }

/**
 * Returns the Either unchanged; a Left carries the failure to the caller.
 */
internal suspend fun RecommerceUseCaseImpl.fetchBuyersTipResponse(adId: Long): Either<Throwable, BuyersTips> =
    buyersTipsService.getBuyersTips(adId)

internal suspend fun RecommerceUseCaseImpl.fetchCompanyProfileResponse(adId: Long): Either<Throwable, CompanyProfileModels> =
    companyProfileUseCase.getRecommerceSuspend(adId)

internal suspend fun RecommerceUseCaseImpl.fetchShopProfileResponse(adId: Long): Either<Throwable, RecommerceShopProfileResponse> =
    shopProfileUseCase.getShopProfile(adId)

internal suspend fun RecommerceUseCaseImpl.fetchShippingInfo(adId: Long): Either<Throwable, ShippingInfoResponse> =
    shippingService.getShippingInfo(adId)

/** Suggestions are optional: a failed lookup shows none. */
@Suppress("TooGenericExceptionCaught")
internal suspend fun RecommerceUseCaseImpl.loadSuggestions(adId: Long): SuggestionsData? =
    try {
        // Suggestions take an Int id, so the Long is narrowed with toInt.
        fetchSuggestions(adId.toInt())
    } catch (e: Exception) {
        // Any thrown Exception gives null; Errors, which are not Exceptions, still propagate.
        null
    }
