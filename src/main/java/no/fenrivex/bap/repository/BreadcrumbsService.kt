package no.fenrivex.bap.repository

import arrow.core.Either
import no.fenrivex.bap.model.AdRecommerceBreadcrumbListData
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/** The gateway's breadcrumbs of a recommerce ad: its category path. */
interface BreadcrumbsService {
    @GET("breadcrumbs/recommerce/{adId}")
    @Headers("FINN-GW-Service: BREADCRUMBS")
    suspend fun getRecommerceBreadcrumbs(@Path("adId") adId: Long): Either<Throwable, AdRecommerceBreadcrumbListData>
}
