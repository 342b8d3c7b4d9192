/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the consent service's purpose
 * category ids per consent property, and the feature toggles switched on for the app.
 */
package no.fenrivex.standin

import mockwebserver3.MockResponse

internal object ConsentEndpoints {
    fun register(server: GwStandInServer) = with(server) {
        route("CONSENT-PURPOSE-CATEGORIES", "GET", "/(\\d+)") { call ->
            json(data.consentCategories.getValue(call.groups[0]))
        }
        route(null, "GET", "/unleash/toggles") {
            MockResponse.Builder().code(200).setHeader("Content-Type", "text/plain").body(data.featureToggles.sorted().joinToString(",")).build()
        }
    }
}
