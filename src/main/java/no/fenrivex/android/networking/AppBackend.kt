package no.fenrivex.android.networking

import no.fenrivex.android.AppEnvironment
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/** True for requests to the app's own gateway or web server, the only ones that get app headers. */
fun Request.isAppBackend(): Boolean = url.host in ourHosts()

/** True when this URL points at the app's own web or gateway host. */
val String.isOurDomain: Boolean
    get() = toHttpUrlOrNull()?.host?.let { it in ourHosts() } ?: false

private fun ourHosts(): Set<String> =
    listOfNotNull(AppEnvironment.gwServer.toHttpUrlOrNull()?.host, AppEnvironment.webServer.toHttpUrlOrNull()?.host).toSet()
