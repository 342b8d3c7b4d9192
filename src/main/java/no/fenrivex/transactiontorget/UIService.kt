package no.fenrivex.transactiontorget

import arrow.core.Either
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/** The transaction API's UI service: the ship-it sections of an ad's object page. */
interface UIService {
    @GET("ui/objectpage/{adId}")
    @Headers("FINN-GW-Service: TJT-API")
    suspend fun getShippingInfo(@Path("adId") adId: Long): Either<Throwable, ShippingInfoResponse>
}

/**
 * The ship-it sections of an ad (its sidebar's buy and contact options), kept as the service
 * answers them; their models (OptedIn, ContactSeller) are the object page's ship-it part.
 */
data class ShippingInfoResponse(
    val adId: Long,
    val sections: Map<String, Any?> = emptyMap(),
)
