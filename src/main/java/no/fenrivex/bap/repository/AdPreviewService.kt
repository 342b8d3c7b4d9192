package no.fenrivex.bap.repository

import arrow.core.Either
import no.fenrivex.nam2data.RecommerceAdViewData
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/** The ad view service's preview of the seller's own ad before it is published. */
interface AdPreviewService {
    @GET("adview/preview/{adId}")
    @Headers("FINN-GW-Service: NAM2")
    suspend fun getRecommerceAdPreview(@Path("adId") adId: Long): Either<Throwable, RecommerceAdViewData>
}
