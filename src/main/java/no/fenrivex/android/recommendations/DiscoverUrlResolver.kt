package no.fenrivex.android.recommendations

import no.fenrivex.android.AppEnvironment

/** Turns the relative page URL a recommendations page hands out into one on the gateway. */
class DiscoverUrlResolver {
    operator fun invoke(relativeUrl: String): String =
        if (relativeUrl.startsWith("http")) relativeUrl
        else AppEnvironment.gwServer.trimEnd('/') + "/" + relativeUrl.trimStart('/')
}
