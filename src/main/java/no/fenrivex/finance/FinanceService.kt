/*
 * Declares a Retrofit endpoint that fetches the finance links for one ad by its id and tags the
 * request with a gateway service header.
 */
package no.fenrivex.finance

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface FinanceService {

  @GET("app_links/{adId}")
  @Headers(
    "FINN-GW-Service: FINANCE-LINKS-OBJECT-PAGE"
  )
  fun getFinanceLinks(
    @Path("adId") adId: Long,
    @Query("pipOffers") pipOffers: Boolean? = null
  ): Single<Response<FinanceLinksData>>

}
