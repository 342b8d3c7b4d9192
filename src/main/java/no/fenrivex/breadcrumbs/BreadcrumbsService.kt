package no.fenrivex.breadcrumbs

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/** The gateway's breadcrumbs of an ad: the search steps (category, make, ...) that lead to it. */
interface BreadcrumbsService {
    @GET("breadcrumbs/{adId}")
    @Headers("FINN-GW-Service: BREADCRUMBS")
    fun getAdBreadcrumbs(@Path("adId") adId: Long): Single<Response<AdBreadcrumbListData>>
}
