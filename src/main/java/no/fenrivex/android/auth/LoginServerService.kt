package no.fenrivex.android.auth

/**
 * The login server's view of the signed-in session, as far as the app asks it (written from the vehicle ad input's
 * EidVerificationRepositoryImpl): whether the session was verified with eID.
 */
interface LoginServerService {
    suspend fun isSessionEidVerified(): Boolean
}
