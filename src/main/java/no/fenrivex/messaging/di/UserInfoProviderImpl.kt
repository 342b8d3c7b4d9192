package no.fenrivex.messaging.di

import no.fenrivex.authdata.SpidInfo
import no.fenrivex.nmpmessaging.data.UserInfoProvider
import org.koin.core.scope.Scope

/** The logged-in user's id, read from the account state at each call ("0" when logged out). */
internal class UserInfoProviderImpl(private val scope: Scope) : UserInfoProvider {
    override fun getUserId(): String = scope.get<SpidInfo>().finnUserId.toString()
}
