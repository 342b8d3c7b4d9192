/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the consent service's purpose
 * category ids per consent property.
 */
package no.fenrivex.standin

internal object ConsentEndpoints {
    fun register(server: GwStandInServer) = with(server) {
        route("CONSENT-PURPOSE-CATEGORIES", "GET", "/(\\d+)") { call ->
            json(data.consentCategories.getValue(call.groups[0]))
        }
    }
}
