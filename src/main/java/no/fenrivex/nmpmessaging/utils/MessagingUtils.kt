package no.fenrivex.nmpmessaging.utils

import java.util.Locale
import retrofit2.HttpException

/** The messaging server answers 403 when the user's eID verification has run out. */
fun Throwable.isEidExpired(): Boolean = this is HttpException && code() == 403

/** The locale the app shows text in; read at each call. */
fun interface LocaleProvider {
    fun invoke(): Locale
}
