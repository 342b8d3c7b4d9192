package com.oblera.nmp.realestate.itempage.adview

import arrow.core.Either
import com.oblera.nmp.realestate_client.Nam2RealEstateService
import com.oblera.nmp.realestate_client.model.nam2.AdDto
import io.reactivex.Single
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.Nam2Service
import retrofit2.Response

/** The object pages' ad view: the real-estate client's NAM2 ad view of an ad, and the legacy page's (NAM2 adview/{adId} as a response). */
class RealestateAdViewService(private val nam2RealEstateService: Nam2RealEstateService, private val nam2Service: Nam2Service) {
    suspend fun getAdView(adId: Long): Either<Throwable, AdDto> = nam2RealEstateService.get(adId)

    fun getAd(adId: Long): Single<Response<AdViewData>> = nam2Service.getAdViewWithResponse(adId)
}
