/*
 * Holds shared request header values: a map naming the feedback gateway service, and a JSON
 * tracking value rebuilt with the current app version name on each read.
 */
package no.fenrivex.trust.injection

import no.fenrivex.android.appversion.AppVersion

object TrustModule {

    const val FINN_SERVICE_HEADER = "FINN-GW-SERVICE"

    val feedbackHeaders = hashMapOf<String, String>().apply {
        put(FINN_SERVICE_HEADER, "TRUST-AND-REPUTATION-FEEDBACK-API")
    }

    val trackingHeaderValue: String
        get() = """{ "appName": "finn", "sdkName": "trust-android-sdk", "sdkVersion": "${AppVersion.getVersionName()}" }"""
}
