package no.fenrivex.android.auth

import io.reactivex.Single

/** Gets a one-time code from the account service, which logs the user in on a web page. */
interface OneTimeAccountCode {
    fun getCode(): Single<String>
}
