package no.fenrivex.android.auth

import android.content.Context
import no.fenrivex.android.AppEnvironment
import no.fenrivex.signin.LocalSignIn
import org.koin.core.context.GlobalContext

/** The account service: its pages, and its login and eID flows (through the sign-in stand-in). */
object AccountHelper {

    val environmentBaseUrl: String
        @JvmName("environmentBaseUrl") get() = AppEnvironment.webServer + "account"

    fun getEnvironmentBaseUrl(): String = environmentBaseUrl

    /** Where the account service sends the browser back to after a flow. */
    @JvmStatic
    fun getServerRedirectUri(): String = AppEnvironment.webServer

    /** Runs the login flow, then [onComplete]. */
    @JvmStatic
    fun launchAuth(context: Context, onComplete: () -> Unit) {
        signIn().login()
        onComplete()
    }

    /** Runs the eID verification flow for the logged-in user, then [onComplete]. */
    @JvmStatic
    fun launchEiD(context: Context, onComplete: () -> Unit) {
        signIn().verifyEid()
        onComplete()
    }

    private fun signIn(): LocalSignIn = GlobalContext.get().get()
}
