package no.fenrivex.userdata

import arrow.core.Either
import no.fenrivex.authdata.LoginState

/** The logged-in user's profile; without a logged-in user it is an error. */
class UserProfileRepository(
    private val trustProfileService: TrustProfileService,
    private val loginState: LoginState,
) {
    suspend fun userProfileEither(): Either<Throwable, UserProfileData> {
        val userId = loginState.userId ?: return Either.Left(IllegalStateException("No user is logged in"))
        return trustProfileService.getUserProfile(userId)
    }

    /** Whether the logged-in user has verified their identity (eID); the profile is asked for anew, so [refresh] changes nothing. */
    suspend fun isCurrentUserVerified(refresh: Boolean): Either<Throwable, Boolean> = userProfileEither().map { it.isVerified }
}
