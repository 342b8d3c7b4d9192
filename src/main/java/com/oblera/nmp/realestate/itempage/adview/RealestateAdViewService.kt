package com.oblera.nmp.realestate.itempage.adview

import arrow.core.Either
import com.oblera.nmp.realestate_client.Nam2RealEstateService
import com.oblera.nmp.realestate_client.model.nam2.AdDto

/** The object pages' ad view: the real-estate client's NAM2 ad view of an ad. */
class RealestateAdViewService(private val nam2RealEstateService: Nam2RealEstateService) {
    suspend fun getAdView(adId: Long): Either<Throwable, AdDto> = nam2RealEstateService.get(adId)
}
