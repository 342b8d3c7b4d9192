package no.fenrivex.android.auth

import no.fenrivex.android.networking.isAppBackend
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.signin.LocalSignIn
import okhttp3.Interceptor
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

/** The login state, the sign-in (the local stand-in), web login links and the "logout" interceptor. */
val authModule: Module = module {
    single { LoginState() } bind SpidInfo::class
    single { LocalSignIn(get()) } binds arrayOf(OneTimeAccountCode::class, LoginServerService::class)
    single { FinnAuth(get(), get()) } bind Auth::class

    // A 401 from the app's own back end means the session is no longer valid: log the user out.
    single<Interceptor>(named("logout")) {
        val loginState = get<LoginState>()
        Interceptor { chain ->
            val response = chain.proceed(chain.request())
            if (response.code == 401 && chain.request().isAppBackend() && loginState.isLoggedIn()) {
                loginState.logout()
            }
            response
        }
    }
}
