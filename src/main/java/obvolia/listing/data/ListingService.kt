package obvolia.listing.data

import arrow.core.Either
import retrofit2.http.GET
import retrofit2.http.Headers

/** The listing ("Guide") screen's ads, from the gateway. */
interface ListingService {
    @Headers("FINN-GW-Service: LISTING")
    @GET("listing/ads")
    suspend fun getAds(): Either<Throwable, ListingResponse>
}

/** The ads the service answers; an ad's image is a path under the image CDN. */
data class ListingResponse(val ads: List<ListingAd> = emptyList())

data class ListingAd(val id: String, val heading: String, val price: Int? = null, val imagePath: String = "")
