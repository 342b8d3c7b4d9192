/*
 * Stand-in for the account service's sign-in SDK, which can't be had here. It logs one local test
 * user in and out of the app's LoginState, marks that user as verified by eID, and hands out
 * one-time account codes for opening web pages logged in; as the login server, it answers that the
 * session is eID-verified while the test user is logged in. No password, no network.
 */
package no.fenrivex.signin

import io.reactivex.Single
import java.util.UUID
import no.fenrivex.android.auth.LoginServerService
import no.fenrivex.android.auth.OneTimeAccountCode
import no.fenrivex.authdata.LoginState

class LocalSignIn(private val loginState: LoginState) : OneTimeAccountCode, LoginServerService {

    /** Logs the test user in, as a successful login at the account service would. */
    fun login() {
        loginState.login(LoginState.Session(TEST_USER_ID, TEST_SPID_USER_ID, UUID.randomUUID().toString()))
    }

    fun logout() {
        loginState.logout()
    }

    /** The eID check passes at once for the test user. */
    fun verifyEid() {
        loginState.onUserDataChanged()
    }

    override suspend fun isSessionEidVerified(): Boolean = loginState.isLoggedIn()

    /** A fresh code for the logged-in user; fails when logged out, as the account service would. */
    override fun getCode(): Single<String> = Single.fromCallable {
        check(loginState.isLoggedIn()) { "Not logged in" }
        UUID.randomUUID().toString()
    }

    companion object {
        const val TEST_USER_ID = 1001L
        const val TEST_SPID_USER_ID = "test-user"
    }
}
