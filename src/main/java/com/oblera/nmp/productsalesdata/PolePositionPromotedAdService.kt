package com.oblera.nmp.productsalesdata

import arrow.core.Either
import com.fasterxml.jackson.annotation.JsonProperty
import no.ralrizo.search.quest.resultitem.ResultEntry
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.QueryMap

/** The ad that bought the top ("pole position") of a search, and the address that counts its showing. */
data class PolePositionPromotedAd(
    @JsonProperty("ad") val ad: ResultEntry?,
    @JsonProperty("impressionUrl") val impressionUrl: String? = null,
)

interface PolePositionPromotedAdService {
    @GET("polepositionpromoted/{searchKey}")
    @Headers("FINN-GW-SERVICE: PRODUCT-SALES")
    suspend fun getPromotedAd(
        @Path("searchKey") searchKey: String,
        @QueryMap params: Map<String, String>,
    ): Either<Throwable, PolePositionPromotedAd>
}
