package com.oblera.nmp.recommerce.shopprofile

import arrow.core.Either
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfileResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/** The shop profile of a shop's ad: the shop that sells it. */
class RecommerceShopProfileUseCase(private val service: RecommerceShopProfileService) {
    suspend fun getShopProfile(adId: Long): Either<Throwable, RecommerceShopProfileResponse> =
        service.getShopProfile(adId)
}

/** The gateway's shop profiles of recommerce shops. */
interface RecommerceShopProfileService {
    @GET("shop-profile/ad/{adId}")
    @Headers("FINN-GW-Service: RECOMMERCE-SHOP-PROFILE")
    suspend fun getShopProfile(@Path("adId") adId: Long): Either<Throwable, RecommerceShopProfileResponse>
}
