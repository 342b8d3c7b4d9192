package no.fenrivex.realestate.neighborhoodprofile

import arrow.core.Either
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/** The neighbourhood profile's points of interest around an ad, and the routes from it to the user's own places. */
class NeighborhoodService(private val api: Api) {
    interface Api {
        @Headers("FINN-GW-SERVICE: NABOLAGSPROFIL")
        @GET("pois")
        suspend fun pois(@Query("id") adId: Long): List<PoiDto>

        @Headers("FINN-GW-SERVICE: NABOLAGSPROFIL")
        @GET("user-poi-routes")
        suspend fun userPoiRoutes(@Query("userId") userId: String, @Query("id") adId: Long): List<PoiDto>

        @Headers("FINN-GW-SERVICE: NABOLAGSPROFIL")
        @GET("getProfile")
        fun getProfile(@Query("id") adId: String): Single<Response<NeighborhoodProfile>>
    }

    /** The ad's neighbourhood profile (its summary and link), as the legacy object page loads it. */
    fun getNeighborhoodProfile(adId: String): Single<Response<NeighborhoodProfile>> = api.getProfile(adId)

    suspend fun getPois(adId: Long): Either<Throwable, List<PoiDto>> = Either.catch { api.pois(adId) }

    /** The user's own places (their names in name) with the routes to them from the ad. */
    suspend fun getUserPoiRoutes(userId: String, adId: Long): Either<Throwable, List<PoiDto>> =
        Either.catch { api.userPoiRoutes(userId, adId) }
}
