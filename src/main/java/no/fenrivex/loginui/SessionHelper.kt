package no.fenrivex.loginui

import android.content.Context
import no.fenrivex.android.auth.AccountHelper
import no.fenrivex.authdata.LoginState
import org.koin.core.context.GlobalContext

/** Shows the login flow; runs the follow-up once the user is logged in. */
object SessionHelper : Session {
    override fun showLoginDialog(context: Context, then: (() -> Unit)?) {
        AccountHelper.launchAuth(context) { then?.invoke() }
    }

    override fun requireLogin(context: Context, then: () -> Unit) {
        if (GlobalContext.get().get<LoginState>().isLoggedIn()) then() else showLoginDialog(context, then)
    }
}
