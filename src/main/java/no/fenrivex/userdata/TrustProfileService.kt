package no.fenrivex.userdata

import arrow.core.Either
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/** The gateway's profile of a user: name, rating and whether the user has passed the eID check. */
interface TrustProfileService {
    @Headers("FINN-GW-SERVICE: TRUST-PROFILE")
    @GET("profile/{userId}")
    suspend fun getUserProfile(@Path("userId") userId: Long): Either<Throwable, UserProfileData>
}
