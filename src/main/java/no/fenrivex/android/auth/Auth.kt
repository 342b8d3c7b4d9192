package no.fenrivex.android.auth

import android.content.Context
import io.reactivex.disposables.Disposable

internal fun String.stripLeadingWww(): String {
    return if (startsWith("www.")) replaceFirst("www.", "") else this
}

/** Opens links in the browser, logged in on the app's own web pages. */
interface Auth {
    fun openExternalLink(context: Context, link: String): Disposable

    /** [url] with the user's web login when it is one of the app's own pages; else [url] as it is. */
    suspend fun getAuthenticatedUrl(url: String): String
}
